/*
 * Connects a MainActivity to the views it uses and routes their clicks to its methods. bind looks
 * up each view by id through the Finder, stores it in the matching target field (cast with
 * castView for most), and, for views tied to an action, attaches a DebouncingOnClickListener that
 * calls one target method. Some views are only stored, some only get a listener, and some get
 * both. unbind later clears every stored field but leaves the listeners on the views. bind must
 * run before the activity reads any of these fields.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

/**
 * T extends MainActivity, so a subclass instance can be bound too; the fields are written directly
 * on target, so they cannot be private to MainActivity.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The Finder hides whether source is an activity or a view. findRequiredView fails when the id
   * is absent, and its description string names the field or method for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This view is assigned as found, with no castView call, unlike the other fields.
    target.noData = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    // One local is reused for every view that needs both a field and a listener, so the listener
    // lands on the same instance the field holds.
    View view;
    view = finder.findRequiredView(source, R.id.goto_camera, "field 'gotoCamera' and method 'goTakePhoto'");
    target.gotoCamera = finder.castView(view, R.id.goto_camera, "field 'gotoCamera'");
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled, so a quick double tap calls goTakePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goTakePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.open_gallery, "field 'openGallery' and method 'openGallery'");
    target.openGallery = finder.castView(view, R.id.open_gallery, "field 'openGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openGallery();
      }
    });
    // Views that only need a field are found and cast in a single expression, with no listener.
    target.homeNormalList = finder.castView(finder.findRequiredView(source, R.id.home_normal_list, "field 'homeNormalList'"), R.id.home_normal_list, "field 'homeNormalList'");
    view = finder.findRequiredView(source, R.id.go_search, "field 'goSearch' and method 'goSearch'");
    target.goSearch = finder.castView(view, R.id.go_search, "field 'goSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goSearch();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.navView = finder.castView(finder.findRequiredView(source, R.id.nav_view, "field 'navView'"), R.id.nav_view, "field 'navView'");
    target.drawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'");
    target.normalToolbarRightTxt = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // Tapping this toolbar view calls editFolder, and the view is also kept in
    // normalToolbarRightTxtBtn; normalToolbarRightTxt below is a separate view.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'editFolder'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editFolder();
      }
    });
    target.normalToolbarRight = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'"), R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userLevel = finder.castView(finder.findRequiredView(source, R.id.user_level, "field 'userLevel'"), R.id.user_level, "field 'userLevel'");
    view = finder.findRequiredView(source, R.id.menu_upload, "field 'menuUpload' and method 'menuUpload'");
    target.menuUpload = finder.castView(view, R.id.menu_upload, "field 'menuUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuUpload();
      }
    });
    // The view with id to_my_account is stored in userIcon; field and id names differ, so search
    // by id when tracing this view.
    view = finder.findRequiredView(source, R.id.to_my_account, "field 'userIcon' and method 'toAccount'");
    target.userIcon = finder.castView(view, R.id.to_my_account, "field 'userIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAccount();
      }
    });
    target.homeViewpager = finder.castView(finder.findRequiredView(source, R.id.home_viewpager, "field 'homeViewpager'"), R.id.home_viewpager, "field 'homeViewpager'");
    target.pagecontrol = finder.castView(finder.findRequiredView(source, R.id.pagecontrol, "field 'pagecontrol'"), R.id.pagecontrol, "field 'pagecontrol'");
    view = finder.findRequiredView(source, R.id.menu_ad, "field 'menuAd' and method 'clickMenuAd'");
    target.menuAd = finder.castView(view, R.id.menu_ad, "field 'menuAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMenuAd();
      }
    });
    // The bindings from here to the end are listener-only. The found view is not stored on target,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'open'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.open();
      }
    });
    // The id menu_alter_psd dispatches to menuAlterOsd; the names differ, so match them by this
    // line rather than by spelling.
    view = finder.findRequiredView(source, R.id.menu_alter_psd, "method 'menuAlterOsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuAlterOsd();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_study, "method 'menuStudy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuStudy();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_receive_doc, "method 'menuReceiveDoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuReceiveDoc();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_msg, "method 'goMsgCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMsgCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_shop, "method 'goMenuShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMenuShop();
      }
    });
  }

  /**
   * Nulls exactly the nineteen fields bind assigns, releasing the view references held by the
   * activity. The listeners stay attached, so any click handled after this point reaches target
   * methods while these fields are null.
   */
  @Override public void unbind(T target) {
    target.noData = null;
    target.gotoCamera = null;
    target.openGallery = null;
    target.homeNormalList = null;
    target.goSearch = null;
    target.normalToolbarTitle = null;
    target.toolbar = null;
    target.navView = null;
    target.drawerLayout = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarRightTxtBtn = null;
    target.normalToolbarRight = null;
    target.userName = null;
    target.userLevel = null;
    target.menuUpload = null;
    target.userIcon = null;
    target.homeViewpager = null;
    target.pagecontrol = null;
    target.menuAd = null;
  }
}
