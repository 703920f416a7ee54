/*
 * Builds one of several dialog variants inside a single Dialog subclass. The constructor stores a
 * numeric type, texts and a listener. onCreate later picks a layout by that type and runs the
 * matching setup method, which fills text views and wires button clicks. Each click handler
 * reports back through ConfirmListener, or through TripleActionListener for type 39. Texts only
 * take effect if they are set before the dialog is first created, because the setup methods read
 * the fields once during onCreate. Some handlers notify before dismissing and some after, and two
 * confirm handlers leave the dialog open.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.user.Model.ShareToFriendTokenModel;

import java.util.ArrayList;

public class CommonDialog extends Dialog {
    /**
     * Chosen at construction; onCreate maps it to a layout and setup method, and a value with no
     * case leaves the dialog without a content view.
     */
    private int dialogType;
    private String okText;
    private String cancelText;
    private String contentText;
    private String titleText;
    private final Context context;
    /**
     * Set by every constructor except the one taking a TripleActionListener, which leaves it null;
     * most handlers call it without a null check.
     */
    private ConfirmListener confirmListener;
    /**
     * Only the triple-button constructor sets this, and the three triple handlers are its only
     * callers.
     */
    private TripleActionListener actionListener;
    private String firstButtonText;
    /**
     * Read only by setupTipsDialog, and only when targetId is non-zero.
     */
    private String targetKey;
    private int targetId;
    /**
     * Backing data for the no-user list adapter, which reads it on every call rather than copying
     * it.
     */
    private final ArrayList<ShareToFriendTokenModel.NoUserBean> noUserList = new ArrayList<>();

    public CommonDialog(Context context, int dialogType, String contentText, ConfirmListener confirmListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.contentText = contentText;
        this.confirmListener = confirmListener;
        this.dialogType = dialogType;
    }

    private void onNoUserCancelClicked(View view) {
        confirmListener.onCancel();
        dismiss();
    }

    private void onSyncLaterClicked(View view) {
        confirmListener.onCancel();
        dismiss();
    }

    /**
     * Dismisses first, so the confirm callback runs with the dialog already closing.
     */
    private void onSyncNowClicked(View view) {
        dismiss();
        confirmListener.onConfirm("");
    }

    private void onSkipCancelClicked(View view) {
        confirmListener.onCancel();
        dismiss();
    }

    private void onSkipConfirmClicked(View view) {
        dismiss();
        confirmListener.onConfirm("");
    }

    private void onOneButtonClicked(View view) {
        dismiss();
        confirmListener.onConfirm("");
    }

    private void onTripleFirstClicked(View view) {
        dismiss();
        actionListener.onFirstAction();
    }

    private void onTripleSecondClicked(View view) {
        dismiss();
        actionListener.onSecondAction();
    }

    /**
     * Unlike the other two triple handlers, the listener runs before dismiss.
     */
    private void onTripleThirdClicked(View view) {
        actionListener.onThirdAction();
        dismiss();
    }

    /**
     * Shared by types 25 and 32, which differ only in the button background selector; any other
     * value keeps the layout's own cancel text and backgrounds.
     */
    private void setupBackupDialog(int type) {
        TextView title = (TextView) findViewById(R.id.dialog_backup_title);
        TextView content = (TextView) findViewById(R.id.dialog_backup_content);
        TextView ok = (TextView) findViewById(R.id.dialog_backup_ok);
        TextView cancel = (TextView) findViewById(R.id.dialog_backup_cancle);
        switch (type) {
            case 25:
                cancel.setText(StringUtils.getStringRes(context, R.string.Cancel));
                ok.setBackgroundResource(R.drawable.backup_selector);
                cancel.setBackgroundResource(R.drawable.backup_selector);
                break;
            case 32:
                cancel.setText(StringUtils.getStringRes(context, R.string.Cancel));
                ok.setBackgroundResource(R.drawable.backup_selector1);
                cancel.setBackgroundResource(R.drawable.backup_selector1);
                break;
        }


        // The OK handler does not dismiss, so the dialog stays up until the listener or the cancel
        // button closes it.
        ok.setOnClickListener(view -> onBackupOkClicked(view));
        cancel.setOnClickListener(view -> onBackupCancelClicked(view));
    }

    /**
     * Used by type 36; a blank okText, cancelText or contentText leaves the layout's default text
     * in place.
     */
    private void setupTipsDialog() {
        TextView content = (TextView) findViewById(R.id.dialog_tips_info);
        TextView cancel = (TextView) findViewById(R.id.dialog_tips_cancle);
        TextView ok = (TextView) findViewById(R.id.dialog_tips_ok);
        if (!StringUtils.isBlank(okText)) {
            ok.setText(okText);
        }
        if (!StringUtils.isBlank(cancelText)) {
            cancel.setText(cancelText);
        }
        if (!StringUtils.isBlank(contentText)) {
            content.setText(contentText);
        }
        cancel.setOnClickListener(view -> onTipsCancelClicked(view));

        // When a non-zero targetId is set, the tip text is replaced by the
        // cannot-move-to-recycle-bin string if targetKey is null or DocumentStore reports that key
        // and id as not synced; with targetId 0 the check is skipped entirely.
        if(targetId !=0){
            //判断是否可以移动到回收站
            if(targetKey ==null || !DocumentStore.getInstance().isSynced(targetKey,targetId)){
                    ((TextView) findViewById(R.id.dialog_tips_content)).setText(getContext().getResources().getString(R.string.CannotMoveToRecyleBinTip)); //设置提示文本
            }
        }
        ok.setOnClickListener(view -> onTipsOkClicked(view));
    }

    /**
     * Used by type 17: prefilled editable text, a clear button, a keyboard shown shortly after the
     * dialog appears, and an OK that hands back the typed text.
     */
    private void setupInputDialog() {
        EditText input = (EditText) findViewById(R.id.dialog_input_input);
        TextView cancle = (TextView) findViewById(R.id.dialog_input_cancle);
        TextView ok = (TextView) findViewById(R.id.dialog_input_ok);

        View cancle_delete = findViewById(R.id.cancle);

        // Runs before the TextWatcher is attached, so prefilled text does not change the clear
        // button's visibility.
        if (!StringUtils.isBlank(contentText)){
            input.setText(contentText);
        }
        cancle.setOnClickListener(view -> onInputCancelClicked(view));

        // Focus and the soft keyboard are requested 300 ms after the dialog is shown, giving the
        // window time to take focus first; the Handler posts to the thread that runs the show
        // listener.
        setOnShowListener((dialog)->{
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                        InputMethodManager inputManager = (InputMethodManager) input.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            input.requestFocus();
                            inputManager.showSoftInput(input, 0);
                        }
                    }, 300);
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: "  " trims to length 0, so the clear
                // button becomes invisible, while " a " shows it.
                if(input.getText().toString().trim().length() > 0){
                    cancle_delete.setVisibility(View.VISIBLE);
                }else {
                    cancle_delete.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Clearing the text fires the watcher, which hides this button again.
        cancle_delete.setOnClickListener(v->{
            input.setText("");
        });
        // Passes the untrimmed text.
        ok.setOnClickListener(view -> onInputOkClicked(input, view));
    }

    /**
     * Type 22: lists noUserList entries as phone numbers and wires send and cancel, both of which
     * notify the listener and then dismiss.
     */
    private void setupNoUserList() {
        NoScrollListview no_user_list = findViewById(R.id.no_user_list);
        no_user_list.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return noUserList.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return noUserList.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            // Inflating with a null parent drops the row layout's root layout
                            // params; recycled views skip this.
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_no_user_item, null);
                        }
                        TextView list_num = convertView.findViewById(R.id.list_num);
                        ShareToFriendTokenModel.NoUserBean model = noUserList.get(position);
                        // A null entry leaves the row's text as it was, which for a recycled view
                        // is the previous row's number.
                        if (model !=null){
                            // Example: prefix 44 and phone 7000000 give "+44 7000000".
                            String num = "+" + model.getPrefix() + " " + model.getPhone();
                            list_num.setText(num);
                        }
                        return convertView;
                    }
                });
        findViewById(R.id.no_user_send).setOnClickListener(view -> onNoUserSendClicked(view));
        findViewById(R.id.no_user_cancle).setOnClickListener(view -> onNoUserCancelClicked(view));
    }

    /**
     * Type 35: shows contentText read-only in a TextView using the input layout's ids; its one
     * button dismisses and confirms with an empty string.
     */
    private void setupScanResultDialog() {
        TextView input = (TextView) findViewById(R.id.dialog_input_input);
        TextView ok = (TextView) findViewById(R.id.dialog_input_ok);
        if (!StringUtils.isBlank(contentText)){
            input.setText(contentText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                confirmListener.onConfirm("");
            }
        });
    }

    /**
     * Type 37: all four texts come from resources, so setTexts has no effect here; the button
     * labelled OK reports onCancel and the sync-now button reports onConfirm.
     */
    private void setupRestoreDialog() {
        TextView content = (TextView) findViewById(R.id.dialog_tips_info);
        TextView cancel = (TextView) findViewById(R.id.dialog_tips_cancle);
        TextView ok = (TextView) findViewById(R.id.dialog_tips_ok);
        TextView tips = (TextView) findViewById(R.id.dialog_tips_content);
        ok.setText(getContext().getResources().getString(R.string.SyncNow));
        cancel.setText(getContext().getResources().getString(R.string.OK));
        content.setText(getContext().getResources().getString(R.string.RestoreSuccess));
        tips.setText(getContext().getResources().getString(R.string.RecoverSuccessNeedSyncTip));

        cancel.setOnClickListener(view -> onSyncLaterClicked(view));
        ok.setOnClickListener(view -> onSyncNowClicked(view));

    }

    /**
     * Shared by types 18 and 38 with different layouts; okText and cancelText override the layout
     * text only when not blank.
     */
    private void setupSkipDialog() {
        TextView content = (TextView) findViewById(R.id.dialog_tips_info);
        TextView cancel = (TextView) findViewById(R.id.dialog_tips_cancle);
        TextView ok = (TextView) findViewById(R.id.dialog_tips_ok);

        if (!StringUtils.isBlank(okText)) {
            ok.setText(okText);
        }
        if (!StringUtils.isBlank(cancelText)) {
            cancel.setText(cancelText);
        }
        // Unlike the other setups, content is set even when contentText is blank.
        content.setText(contentText);

        cancel.setOnClickListener(view -> onSkipCancelClicked(view));
        ok.setOnClickListener(view -> onSkipConfirmClicked(view));

    }

    /**
     * 只有确定按钮弹窗对话框
     */
    private void setupOneButtonDialog(){
        TextView content = (TextView) findViewById(R.id.dialog_tips_info);
        TextView ok = (TextView) findViewById(R.id.dialog_tips_ok);
        content.setText(contentText);
        // Type 40: a single button that dismisses, then confirms with an empty string.
        ok.setOnClickListener(view -> onOneButtonClicked(view));
    }

    /**
     * 有三个按钮的dialog
     */
    private void setupTripleDialog(){

        // Type 39: each of the five texts overrides its view only when not blank.
        TextView content = (TextView) findViewById(R.id.dialog_tips_info);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView cancel = (TextView) findViewById(R.id.dialog_tips_cancle);
        TextView ok = (TextView) findViewById(R.id.dialog_tips_ok);
        TextView first = (TextView) findViewById(R.id.dialog_tips_triple_first);
        if (!StringUtils.isBlank(firstButtonText)) {
            first.setText(firstButtonText);
        }
        if (!StringUtils.isBlank(okText)) {
            ok.setText(okText);
        }
        if (!StringUtils.isBlank(cancelText)) {
            cancel.setText(cancelText);
        }
        if (!StringUtils.isBlank(contentText)) {
            content.setText(contentText);
        }
        if(!StringUtils.isBlank(titleText)){
            title.setText(titleText);
        }
        // The first button calls onFirstAction, the ok view onSecondAction and the cancel view
        // onThirdAction; confirmListener is not used here.
        first.setOnClickListener(view -> onTripleFirstClicked(view));
        ok.setOnClickListener(view -> onTripleSecondClicked(view));
        cancel.setOnClickListener(view -> onTripleThirdClicked(view));
    }

    /**
     * The backup handlers are the only ones that tolerate a null confirmListener.
     */
    private void onBackupOkClicked(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm("");
        }
    }

    private void onBackupCancelClicked(View view) {
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
        dismiss();
    }

    private void onTipsCancelClicked(View view) {
        confirmListener.onCancel();
        dismiss();
    }

    private void onTipsOkClicked(View view) {
        dismiss();
        confirmListener.onConfirm("");
    }

    private void onInputCancelClicked(View view) {
        dismiss();
        confirmListener.onCancel();
    }

    /**
     * Does not dismiss; the listener decides whether to close the dialog, for example after
     * checking the text.
     */
    private void onInputOkClicked(EditText editText, View view) {
        confirmListener.onConfirm(editText.getText().toString());
    }

    private void onNoUserSendClicked(View view) {
        confirmListener.onConfirm("");
        dismiss();
    }

    /**
     * Must be called before the dialog is first shown; later calls do not update views already set
     * up in onCreate.
     */
    public void setTexts(String okText, String cancelText, String contentText) {
        this.okText = okText;
        this.cancelText = cancelText;
        this.contentText = contentText;
    }

    /**
     * Runs once when the dialog is first created, usually on first show; dialogType picks the
     * layout and the setup that finds views in it, so each setup must run after its
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (dialogType) {
            case 17:
                setContentView(R.layout.dialog_intput_layout);
                setupInputDialog();
                break;
            case 32:
                setContentView(R.layout.dialog_backup_tips_layout);
                setupBackupDialog(32);
                break;
            case 18:
                setContentView(R.layout.dialog_tips_layout);
                setupSkipDialog();
                break;
            case 25:
                setContentView(R.layout.dialog_backup_tips_layout);
                setupBackupDialog(25);
                break;
            case 35:
                setContentView(R.layout.dialog_scan_not_elfinbook_result_layout);
                setupScanResultDialog();
                break;
            case 36:
                setContentView(R.layout.dialog_tips_delete_layout);
                setupTipsDialog();
                break;
            case 37:
                setContentView(R.layout.dialog_tips_delete_layout);
                setupRestoreDialog();
                break;
            case 22:
                setContentView(R.layout.dialog_no_user_layout);
                setupNoUserList();
                break;
            case 38:
                setContentView(R.layout.dialog_skip_layout);
                setupSkipDialog();
                break;
            case 40:
                setContentView(R.layout.dialog_tips_one_button_layout);
                setupOneButtonDialog();
                break;
            case 39:
                setContentView(R.layout.dialog_tips_triple_layout);
                setupTripleDialog();
                break;

        }
    }


    /**
     * Same as the first constructor plus titleText, which only the triple setup reads.
     */
    public CommonDialog(Context context, int dialogType, String titleText,String contentText, ConfirmListener confirmListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.contentText = contentText;
        this.titleText=titleText;
        this.confirmListener = confirmListener;
        this.dialogType = dialogType;
    }

    /**
     * Adds okText, which the tips, skip and triple setups apply when it is not blank.
     */
    public CommonDialog(Context context, int dialogType, String titleText, String contentText, String okText, ConfirmListener confirmListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.contentText = contentText;
        this.titleText=titleText;
        this.okText=okText;
        this.confirmListener = confirmListener;
        this.dialogType = dialogType;
    }

    /**
     * Takes a window style instead of the default R.style.Dialog; the int third argument
     * distinguishes it from the titleText overloads.
     */
    public CommonDialog(Context context, int style, int dialogType, String contentText, ConfirmListener confirmListener) {
        super(context, style);
        this.context = context;
        this.dialogType = dialogType;
        this.confirmListener = confirmListener;
        this.contentText = contentText;
    }

    /**
     * The only constructor that sets firstButtonText and actionListener; it leaves confirmListener
     * null, and of the other types only the backup handlers check for that.
     */
    public CommonDialog(Context context, int style, int dialogType,String titleText, String contentText,String firstButtonText,String okText, TripleActionListener actionListener) {
        super(context, style);
        this.context = context;
        this.dialogType = dialogType;
        this.titleText = titleText;
        this.contentText = contentText;
        this.firstButtonText = firstButtonText;
        this.okText = okText;
        this.actionListener = actionListener;
    }

    /**
     * onConfirm gets the typed text from the input dialog and an empty string from every other
     * variant.
     */
    public interface ConfirmListener {
        void onConfirm(String text);

        void onCancel();
    }

    /**
     * Used only by the triple-button dialog, one method per button.
     */
    public interface TripleActionListener {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();
    }
}
