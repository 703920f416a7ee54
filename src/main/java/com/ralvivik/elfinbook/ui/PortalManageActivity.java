/*
 * Shows six portal slots, numbered 1 to 6, where each slot either holds a document or is empty,
 * and lets the user assign, clear or open them. Each resume calls refreshPortalViews, which
 * reloads the slot-to-document map from DocumentStore and redraws every icon and label. Tapping an
 * empty slot opens PortalSelectActivity; tapping a set slot opens an action sheet. The sheet's
 * choice comes back through onItemClick, which uses the document and slot saved when the sheet was
 * built. A selection result comes back through onActivityResult, whose request code is the slot
 * number, and store changes are followed by startSync(false).
 */
package com.ralvivik.elfinbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet;
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.filemanage.DocumentListActivity;

import androidx.core.view.ViewKt;

import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;

public class PortalManageActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView rightText;
    @BindView(R.id.normal_toolbar_add)
    ImageView guideImageView;
    @BindView(R.id.tv_intro)
    TextView tvintro;
    @BindView(R.id.rl_intro)
    RelativeLayout rlintro;
    @BindView((R.id.iv_portal_moon))
    ImageView ivPortalMoon;
    @BindView((R.id.iv_portal_heart))
    ImageView ivPortalHeart;
    @BindView((R.id.iv_portal_whale))
    ImageView ivPortalWhale;
    @BindView((R.id.iv_portal_cat))
    ImageView ivPortalCat;
    @BindView((R.id.iv_portal_leg))
    ImageView ivPortalLeg;
    @BindView((R.id.iv_portal_ice_cream))
    ImageView ivPortalIceCream;
    @BindView((R.id.tv_portal_moon))
    TextView tvPortalMoon;
    @BindView((R.id.tv_portal_heart))
    TextView tvPortalHeart;
    @BindView((R.id.tv_portal_whale))
    TextView tvPortalWhale;
    @BindView((R.id.tv_portal_cat))
    TextView tvPortalCat;
    @BindView((R.id.tv_portal_leg))
    TextView tvPortalLeg;
    @BindView((R.id.tv_portal_ice_cream))
    TextView tvPortalIceCream;

    /**
     * Document and slot of the sheet last built by createPortalActionSheet. onItemClick acts on
     * these, not on anything passed with the click.
     */
    private Document selectedDocument;
    private int selectedPortalType;
    /**
     * Maps slot number to assigned document and is replaced on each refreshPortalViews call.
     * onViewClicked reads it, so it reflects the store as of the last refresh.
     */
    Map<Integer, Document> portalDocuments;


    /**
     * Passes the document's id as the folder path and its name as the folder name. A null document
     * does nothing.
     */
    private void openDocumentList(Document document) {
        if (document == null) {
            return;
        }
        Intent i = new Intent(this, DocumentListActivity.class);
        i.putExtra(AppConstants.folderPathKey, document.getDocId());
        i.putExtra(AppConstants.folderNameKey, document.getDocName());
        startActivity(i);
    }

    private void refreshPortalViews() {
        // Reloaded here rather than cached, so that changes made through PortalSelectActivity and
        // onActivityResult appear on resume. Android delivers results before onResume.
        portalDocuments = DocumentStore.getInstance().getPortalDocuments();
        // Slots 1 to 6 map to moon, heart, whale, cat, leg and ice cream in that order. Both icon
        // variants are fetched first and the case picks one. For example, with no key 3 in the
        // map, the whale slot gets the empty icon, the NotSet text and the small gray label.
        for (int i = 1; i < 7; i++) {
            int iconIdValid = PortalUtils.getIcon(i, PortalUtils.Status.VALID);
            int iconIdEmpty = PortalUtils.getIcon(i, PortalUtils.Status.EMPTY);
            switch (i) {
                case 1:
                    if (portalDocuments.containsKey(i)) {
                        ivPortalMoon.setImageResource(iconIdValid);
                        tvPortalMoon.setText(portalDocuments.get(i).getDocName());
                        updatePortalLabel(tvPortalMoon, true);
                    } else {
                        ivPortalMoon.setImageResource(iconIdEmpty);
                        tvPortalMoon.setText(getLocalizedString(R.string.NotSet));
                        updatePortalLabel(tvPortalMoon, false);
                    }
                    break;
                case 2:
                    if (portalDocuments.containsKey(i)) {
                        ivPortalHeart.setImageResource(iconIdValid);
                        tvPortalHeart.setText(portalDocuments.get(i).getDocName());
                        updatePortalLabel(tvPortalHeart, true);
                    } else {
                        ivPortalHeart.setImageResource(iconIdEmpty);
                        tvPortalHeart.setText(getLocalizedString(R.string.NotSet));
                        updatePortalLabel(tvPortalHeart, false);
                    }
                    break;
                case 3:
                    if (portalDocuments.containsKey(i)) {
                        ivPortalWhale.setImageResource(iconIdValid);
                        tvPortalWhale.setText(portalDocuments.get(i).getDocName());
                        updatePortalLabel(tvPortalWhale, true);
                    } else {
                        ivPortalWhale.setImageResource(iconIdEmpty);
                        tvPortalWhale.setText(getLocalizedString(R.string.NotSet));
                        updatePortalLabel(tvPortalWhale, false);
                    }
                    break;
                case 4:
                    if (portalDocuments.containsKey(i)) {
                        ivPortalCat.setImageResource(iconIdValid);
                        tvPortalCat.setText(portalDocuments.get(i).getDocName());
                        updatePortalLabel(tvPortalCat, true);
                    } else {
                        ivPortalCat.setImageResource(iconIdEmpty);
                        tvPortalCat.setText(getLocalizedString(R.string.NotSet));
                        updatePortalLabel(tvPortalCat, false);
                    }
                    break;
                case 5:
                    if (portalDocuments.containsKey(i)) {
                        ivPortalLeg.setImageResource(iconIdValid);
                        tvPortalLeg.setText(portalDocuments.get(i).getDocName());
                        updatePortalLabel(tvPortalLeg, true);
                    } else {
                        ivPortalLeg.setImageResource(iconIdEmpty);
                        tvPortalLeg.setText(getLocalizedString(R.string.NotSet));
                        updatePortalLabel(tvPortalLeg, false);
                    }
                    break;
                case 6:
                    if (portalDocuments.containsKey(i)) {
                        ivPortalIceCream.setImageResource(iconIdValid);
                        tvPortalIceCream.setText(portalDocuments.get(i).getDocName());
                        updatePortalLabel(tvPortalIceCream, true);
                    } else {
                        ivPortalIceCream.setImageResource(iconIdEmpty);
                        tvPortalIceCream.setText(getLocalizedString(R.string.NotSet));
                        updatePortalLabel(tvPortalIceCream, false);
                    }
                    break;
            }
        }
    }

    private void initViews() {

        // updateLayoutParams takes a Kotlin function, so this Java lambda must return
        // Unit.INSTANCE. It makes the back icon a 32 dp square.
        ViewKt.updateLayoutParams(normalToolbarLeft, params -> {
                params.height = params.width = DisplayUtils.dpToPx(this, 32.0F);
                return Unit.INSTANCE;
        });

        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        normalToolbarTitle.setText(getLocalizedString(R.string.Portal));
        guideImageView.setImageResource(R.drawable.account_navi_icon_instructions);
        guideImageView.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        tvintro.setText(getLocalizedString(R.string.TipPortalHelpGuide));

        // The intro banner is shown only until closeIntro records the tip as seen. Otherwise its
        // visibility stays as the layout sets it.
        if (!PreferManager.getInstance(this).isPortalTipsShowed()) {
            rlintro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves doc and portalType for onItemClick, then builds the sheet with the document as its
     * header. Item order fixes the positions onItemClick switches on: 0 removes, 1 sets up again,
     * 2 shows the document. Reordering the items here means changing both methods.
     */
    private androidx.fragment.app.DialogFragment createPortalActionSheet(Document doc, int portalType) {
        selectedDocument = doc;
        selectedPortalType = portalType;
        BottomListSheet.Item item1 = new BottomListSheet.Item(getString(R.string.RemovePortal));
        BottomListSheet.Item item2 = new BottomListSheet.Item(getString(R.string.SetupPortal));
        BottomListSheet.Item item3 = new BottomListSheet.Item(getString(R.string.ShowDocument));
         return FileBottomSheet.FACTORY.createForActivity(this, FileBottomSheet.Header.fromDocument(doc), Arrays.asList(item1, item2, item3));
    }

    private void openPortalSelect(int portalType) {
        TdUtils.trackEvent("Portal_Setup", null);
        Intent i = new Intent(PortalManageActivity.this, PortalSelectActivity.class);
        i.putExtra("portal_type", portalType);
        i.putExtra(AppConstants.folderLevelKey, 0);
        // The slot number is used as the request code, and onActivityResult reads it back as the
        // type to assign.
        startActivityForResult(i, portalType);
    }

    /**
     * Set slots get a 14 sp near-black label and empty slots a 12 sp gray one. Both colors are
     * opaque ARGB values.
     */
    private void updatePortalLabel(TextView tv, boolean isSet) {
        if (isSet) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(0xFF222222);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(0xFF999999);
        }
    }

    private void showPortalActionSheet(Document doc, int portalType) {
        // The supplier runs only if the dialog is actually built, so selectedDocument and
        // selectedPortalType change only when createPortalActionSheet runs.
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Portal Doc Dialog",() -> createPortalActionSheet(doc, portalType));
    }

    @Override
    public void onItemClick(BottomListController controller, int position, BottomListSheet.Item item) {
        // Positions follow the item order from createPortalActionSheet. Any other position only
        // dismisses the sheet.
        switch (position) {
            case 0:
                if (selectedDocument != null) {
                    // Type 0 clears the slot. The views are redrawn here because no other activity
                    // opens to trigger onResume.
                    DocumentStore.getInstance().updatePortalType(selectedDocument, 0);
                    refreshPortalViews();
                    startSync(false);
                }
                break;
            case 1:
                if (selectedDocument != null) {
                    // Reselects for the same slot. The new document is assigned in
                    // onActivityResult.
                    openPortalSelect(selectedPortalType);
                }
                break;
            case 2:
                if (selectedDocument != null) {
                    TdUtils.trackEvent("Portal_ViewDocument");
                    openDocumentList(selectedDocument);
                }
                break;
        }
        // The sheet is dismissed for every position, even when no document is selected.
        controller.dismiss();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_close_intro)
    public void closeIntro() {
        rlintro.setVisibility(View.GONE);
        // Persisted so that initViews leaves the banner hidden next time.
        PreferManager.getInstance(this).setPortalTipsShowed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // requestCode carries the portal type chosen in openPortalSelect
        if (resultCode == RESULT_OK && intent != null) {
            // The result must name a known document by id. A missing id, or an id absent from the
            // store's map, ends handling with nothing changed.
            String docId = intent.getStringExtra(AppConstants.desPathKey);
            if (docId == null) {
                return;
            }
            Document doc = DocumentStore.getInstance().getDocumentMap().get(docId);
            if (doc == null) {
                return;
            }
            // Returning the slot the document already holds changes nothing, so neither setResult
            // nor a sync happens. For example, a document of type 4 returned for request code 4
            // exits here.
            if (doc.getPortalType() == requestCode) {
                return;
            }
            DocumentStore.getInstance().updatePortalType(doc, requestCode);
            // Tells the activity that started this one that a portal assignment changed.
            setResult(RESULT_OK);
            startSync(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_manage);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including returns from PortalSelectActivity and the document list,
        // so the slots match DocumentStore.
        refreshPortalViews();
    }

    @OnClick({
        R.id.ll_portal_moon,
        R.id.ll_portal_heart,
        R.id.ll_portal_whale,
        R.id.ll_portal_cat,
        R.id.ll_portal_leg,
        R.id.ll_portal_ice_cream
    })
    public void onViewClicked(View v) {
        // Maps the clicked container's id to its slot number, 1 to 6. These six ids are the only
        // ones bound to this method.
        int portalType = 0;
        switch (v.getId()) {
            case R.id.ll_portal_moon:
                portalType = 1;
                break;
            case R.id.ll_portal_heart:
                portalType = 2;
                break;
            case R.id.ll_portal_whale:
                portalType = 3;
                break;
            case R.id.ll_portal_cat:
                portalType = 4;
                break;
            case R.id.ll_portal_leg:
                portalType = 5;
                break;
            case R.id.ll_portal_ice_cream:
                portalType = 6;
                break;
        }
        // An empty slot goes straight to selection, and a set slot shows the action sheet. For
        // example, tapping the whale container with no key 3 in portalDocuments starts
        // PortalSelectActivity with request code 3.
        Document portalDoc = portalDocuments.get(portalType);
        if (portalDoc == null) {
            openPortalSelect(portalType);
        } else {
            showPortalActionSheet(portalDoc, portalType);
        }
    }

    @Override
    protected String getPageName() {
        return "Portal";
    }

    @OnClick({R.id.normal_toolbar_add, R.id.tv_intro})
    public void userGuide() {
        // closeIntro runs first, so opening the guide from either the banner text or the toolbar
        // icon hides the banner and records the tip as seen.
        closeIntro();
        WebRouter.INSTANCE.route(this, "help:portal_help");
    }
}
