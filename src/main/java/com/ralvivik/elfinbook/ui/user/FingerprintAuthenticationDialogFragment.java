/*
 * Runs a dialog that asks for a fingerprint and switches to a password field when fingerprint
 * reading is unavailable or FingerprintUiHelper reports a fallback. The stage field drives the
 * flow: updateStageUi shows the matching container, onResume starts the helper only in the
 * FINGERPRINT stage, and onPause always stops it. Results go out through the Callback taken from
 * the host activity in onAttach. A fingerprint match reports onDialogDismissed(true) and the
 * cancel button reports onCancelled. The crypto object is read in onResume, so setCryptoObject
 * should be called before the dialog resumes.
 */
package com.ralvivik.elfinbook.ui.User;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.User.presenter.FingerprintUiHelper;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
@TargetApi(23)
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintUiHelper.FingerprintCallback {

    private Button cancelButton;

    private View fingerprintContainer;

    private View backupContainer;

    private EditText passwordField;


    private CheckBox useFingerprintCheckBox;

    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintUiHelper fingerprintUiHelper;
    private InputMethodManager inputMethodManager;
    private SharedPreferences sharedPreferences;
    private Callback callback;

    /**
     * Starts in FINGERPRINT; showPasswordMode moves it to PASSWORD, and verifyPassword can move
     * NEW_FINGERPRINT_ENROLLED back to FINGERPRINT.
     */
    private Stage stage = Stage.FINGERPRINT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps stage, cryptoObject and the helper across configuration
        // changes such as rotation instead of recreating the fragment.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancelled();
                }
                dismiss();
            }
        });
        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        backupContainer = v.findViewById(R.id.backup_container);
        passwordField = (EditText) v.findViewById(R.id.password);
        passwordField.setOnEditorActionListener(this);
        useFingerprintCheckBox = (CheckBox)v.findViewById( R.id.use_fingerprint_in_future_check );
        fingerprintUiHelper = new FingerprintUiHelper(
                getActivity().getSystemService(FingerprintManager.class),
                (ImageView)v.findViewById( R.id.fingerprint_icon ), (TextView)v.findViewById( R.id.fingerprint_status ),this);
        // The UI is first drawn for the current stage; if the device cannot read fingerprints,
        // showPasswordMode then replaces it with the password screen.
        updateStageUi();
        if (!fingerprintUiHelper.isFingerprintAuthAvailable()) {
            showPasswordMode();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts only in the FINGERPRINT stage, so after a switch to PASSWORD a resume
        // does not restart the sensor.
        if (stage == Stage.FINGERPRINT) {
            fingerprintUiHelper.startListening(cryptoObject);
        }
    }

    /**
     * Only records the stage; the view is not redrawn here, so the new value shows on the next
     * updateStageUi call and decides listening at the next onResume.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on every pause releases the sensor while the dialog is not in the foreground;
        // onResume restarts it if needed.
        fingerprintUiHelper.stopListening();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement Callback, otherwise this cast throws
        // ClassCastException.
        callback = (Callback) getActivity();
        inputMethodManager = context.getSystemService(InputMethodManager.class);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Sets the crypto object to be passed in when authenticating with fingerprint.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Switches to backup (password) screen. This happens when fingerprint is not
     * available or the fingerprint helper falls back to the password.
     */
    private void showPasswordMode() {
        stage = Stage.PASSWORD;
        updateStageUi();
        passwordField.requestFocus();
        // The keyboard is requested 500 ms later rather than at once, giving the focused field
        // time to be shown before showSoftInput runs.
        passwordField.postDelayed(showKeyboardRunnable, 500);
        // Fingerprint is not used anymore. Stop listening for it.
        fingerprintUiHelper.stopListening();
    }

    // Show the keyboard for password input.
    private final Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(passwordField, 0);
        }
    };

    /**
     * Accepts any non-empty password and dismisses the dialog.
     */
    private void verifyPassword() {
        // An empty entry returns without dismissing, leaving the dialog open for another try.
        if (!isPasswordNotEmpty(passwordField.getText().toString())) {
            return;
        }

        // Only in the NEW_FINGERPRINT_ENROLLED stage with the checkbox ticked is the choice saved
        // under "default_key" and the stage reset to FINGERPRINT.
        if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
            if (useFingerprintCheckBox.isChecked()) {
                // User wants to use fingerprint authentication in the future.
                callback.saveKeyPreference("default_key",true);
                stage = Stage.FINGERPRINT;
            }
        }
        passwordField.setText("");
        dismiss();
    }

    private boolean isPasswordNotEmpty(String password) {
        return password.length()>0;
    }

    private void updateStageUi() {
        switch (stage) {
            case FINGERPRINT:
                cancelButton.setText(R.string.act_my_like_cancle);

                fingerprintContainer.setVisibility(View.VISIBLE);
                backupContainer.setVisibility(View.GONE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
                // This stage only shows a long toast; the container visibility stays as it was.
                Toast.makeText(getActivity(),"错误",Toast.LENGTH_LONG).show();
                break;
            case PASSWORD:
                fingerprintContainer.setVisibility(View.GONE);
                backupContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public enum Stage{
        FINGERPRINT, NEW_FINGERPRINT_ENROLLED, PASSWORD;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's Go action submits the password; returning true marks the event
        // consumed, while other actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            verifyPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onAuthenticated() {
        callback.onDialogDismissed(true);
        dismiss();
    }

    @Override
    public void onFallbackToPassword() {
        showPasswordMode();
    }

    public interface Callback {
        void saveKeyPreference(String prefId,boolean value);
        void onDialogDismissed(boolean enabled);
        void onCancelled();
    }
}
