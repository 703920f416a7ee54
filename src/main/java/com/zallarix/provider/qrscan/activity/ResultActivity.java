/*
 * Shows one of three sections, chosen by the ResultContent parcelled into the launching intent.
 * launch puts the content under a private key. onCreate reads it back, makes only the matching
 * section visible, fills in its text and sets every confirm button to close the page.
 * ResultContent travels as a kind number plus an expiry, and CREATOR rebuilds the subclass from
 * that kind.
 */
package com.zallarix.provider.qrscan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.view.View;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.ralvivik.elfinbook.databinding.ActivityResultBinding;

/**
 * Result page after a code redeem, a payment or a scan: shows what was gained (VIP expiry date),
 * a plain success, or the decoded text passed as the "result" extra.
 */
public class ResultActivity extends BaseActivity {
    private static final String KEY_CONTENT = "result_content";

    // Fields of the older ButterKnife binding (ResultActivity_ViewBinding); the page binds through
    // ActivityResultBinding.
    LinearLayout loading;
    LinearLayout llwebLogin;

    /**
     * Only the content extra is set here, and the separate "result" extra is never added, so a
     * plain page opened this way shows Success.
     */
    public static void launch(Context context, ResultContent content) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityResultBinding binding = ActivityResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Null when the intent lacks the extra; null matches none of the subclasses, so it falls
        // to the plain section.
        ResultContent content = getIntent().getParcelableExtra(KEY_CONTENT);
        String result = getIntent().getStringExtra("result");
        // One of the three sections shows: premium upgrade, purchase, or a plain result.
        binding.clUserUpgrade.setVisibility(content instanceof ResultContent.VipContent ? View.VISIBLE : View.GONE);
        binding.clBuySuccessful.setVisibility(content instanceof ResultContent.PaySuccess ? View.VISIBLE : View.GONE);
        // True for DefaultContent and for a null content, so exactly one of the three sections is
        // visible.
        boolean plain = !(content instanceof ResultContent.VipContent) && !(content instanceof ResultContent.PaySuccess);
        binding.clWebLogin.setVisibility(plain ? View.VISIBLE : View.GONE);
        // Only the visible section gets text. VipContent puts its expiry date under the premium
        // title and PaySuccess puts its message in the purchase title. Otherwise tvTip shows the
        // "result" text, or QRCodeScanError when that extra is present but null, or Success when
        // it is absent.
        if (content instanceof ResultContent.VipContent) {
            binding.tvUpgradeTitle.setText(R.string.PremiumUser);
            binding.tvVipTime.setText(content.describe(this));
        } else if (content instanceof ResultContent.PaySuccess) {
            binding.tvBuyTitle.setText(content.describe(this));
        } else {
            // A scanned picture holding no code comes with a null "result".
            binding.tvTip.setText(result != null ? result
                    : getString(getIntent().hasExtra("result") ? R.string.QRCodeScanError : R.string.Success));
        }
        // The hidden sections' buttons are wired too, but they cannot be tapped while GONE.
        binding.tvUpgradeConfirm.setOnClickListener(v -> finish());
        binding.tvBuyConfirm.setOnClickListener(v -> finish());
        binding.tvConfirm.setOnClickListener(v -> finish());
    }

    @Override
    protected String getPageName() {
        return "Result";
    }

    /** What the result page shows. */
    public abstract static class ResultContent implements Parcelable {
        abstract String describe(Context context);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as kind, then expire, and read back in the same order in createFromParcel;
            // subclasses without an expiry write 0.
            dest.writeInt(kind());
            dest.writeLong(expire());
        }

        abstract int kind();

        long expire() {
            return 0L;
        }

        public static final Creator<ResultContent> CREATOR = new Creator<ResultContent>() {
            @Override
            public ResultContent createFromParcel(Parcel source) {
                int kind = source.readInt();
                long expire = source.readLong();
                // Kind 1 restores VipContent with its expiry and 2 restores PaySuccess; 0 and any
                // unknown kind become DefaultContent, so a new subclass needs its own case here or
                // it comes back as the default.
                switch (kind) {
                    case 1: return new VipContent(expire);
                    case 2: return new PaySuccess();
                    default: return new DefaultContent();
                }
            }

            @Override
            public ResultContent[] newArray(int size) {
                return new ResultContent[size];
            }
        };

        /** A redeemed code: premium until expire (seconds). */
        public static class VipContent extends ResultContent {
            private final long expire;

            public VipContent(long expire) {
                this.expire = expire;
            }

            @Override
            String describe(Context context) {
                // expire is in seconds, so it is multiplied by 1000 into the milliseconds Date
                // takes; as a long, the product does not overflow, and the date is formatted in
                // the device's time zone and locale.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expire * 1000));
            }

            @Override
            int kind() {
                return 1;
            }

            @Override
            long expire() {
                return expire;
            }
        }

        public static class DefaultContent extends ResultContent {
            @Override
            String describe(Context context) {
                return context.getString(R.string.Success);
            }

            @Override
            int kind() {
                return 0;
            }
        }

        public static class PaySuccess extends ResultContent {
            @Override
            String describe(Context context) {
                return context.getString(R.string.PaySuccess);
            }

            @Override
            int kind() {
                return 2;
            }
        }
    }
}
