/*
 * First guide page. It asks whether the user already has a membership and shows a stack of two
 * image cards that a Timer cycles. Creating the view binds the fields and starts the carousel; A()
 * cancels the Timer and h() releases the bindings. The "not a member" and skip buttons both end
 * the guide through MainActivity.closeVipGuide. The "is a member" button asks the container to
 * show page 1, which is the code-position page in the container's order.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;
import com.ralvivik.elfinbook.ui.Widgets.infinitecards.InfiniteCardView;

import java.util.Timer;
import java.util.TimerTask;

public class VipGuideCheckVipFragment extends VipGuideBaseFragment {

    @BindView(R.id.vip_guide_card)
    InfiniteCardView vipGuideCard;
    private Unbinder unbinder;

    /**
     * Drawable ids for the carousel: one card per entry, in the order the adapter reports them.
     */
    private int[] cardImages = {R.drawable.guide_image_elfinbookx,R.drawable.guide_image_elfinbook_2};
    private CardAdapter adapter;
    private Timer timer;
    private TimerTask timerTask;

    // creates the page view and starts the card carousel
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_guide_check_buy_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Carousel setup failures are printed and swallowed, so the page still returns its view.
        try {
            startCarousel();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


    // releases the view bindings
    @Override
    public void h() {
        super.h();
        // Relies on a(...) having run first, because unbinder is only assigned there.
        unbinder.unbind();

    }

    @OnClick(R.id.check_vip_no_vip)
    public void noVip(){
        jump();
    }
    @OnClick(R.id.check_vip_is_vip)
    public void isVip(){
        // container is set only when VipGuideContinerFragment builds this page; without it the
        // click does nothing.
        if(container != null ){
            container.selectPage(1);
        }
    }
    @OnClick(R.id.check_jump_btn)
    public void jump(){
        ((MainActivity)m()).closeVipGuide();
    }

    // stops the card carousel
    @Override
    public void A() {
        super.A();
        // Both fields are cancelled and nulled so a later startCarousel builds a fresh Timer and
        // task, because a cancelled java.util.Timer refuses new schedules.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timerTask = null;
        } catch (Exception e) {
        }
    }

    private void startCarousel() throws Exception {
        adapter = new CardAdapter(cardImages);
        vipGuideCard.setAdapter(adapter);

        vipGuideCard.setCardAnimationListener(new InfiniteCardView.CardAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }
        });
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // The TimerTask runs on the Timer's background thread, so the card change is
                    // posted to the view's thread instead. Each tick brings card index 1 to the
                    // front one second later.
                    vipGuideCard.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (vipGuideCard != null) {
                                vipGuideCard.bringCardToFront(1);
                            }
                        }
                    }, 1000);

                }
            };
        }
        // The first run is immediate and then repeats every 3500 ms, so the cards flip at about 1
        // s, 4.5 s, 8 s and so on.
        timer.schedule(timerTask, 0, 3500);  // milliseconds
    }

    /**
     * Adapter over drawable ids: each position maps to one image, and getItem returns the boxed
     * id.
     */
    private static class CardAdapter extends BaseAdapter {

        private int[] images = new int[0];

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        CardAdapter(int[] images) {

            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        public Integer getItemAt(int i) {
            return this.images[i];
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                // Recycled views are reused and only a null view gets a new ImageView. Either way,
                // its background is set to the image for position i.
                view = new ImageView(viewGroup.getContext());
            }
            view.setBackgroundResource(images[i]);
            return view;
        }
    }
}
