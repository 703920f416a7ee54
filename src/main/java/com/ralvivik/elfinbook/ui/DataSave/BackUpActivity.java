/*
 * Runs a screen that uploads a backup file to remote storage and downloads the newest stored
 * backup to restore it. On creation it reads the saved user, asks BackUpListPresenter for the
 * backup list and keeps the first entry in latestBackup, whose key, file name, device and db
 * version the restore path later uses. Upload goes confirm dialog, token request with a random
 * 16-character name, then FileUploader2 reporting to uploadListener. Download goes confirm dialog,
 * download URL request, startDownload, FileDownloader, then RestorePresenter, whose result arrives
 * in downloadObserver. The taskBusy flag is set while a task runs and blocks leaving the screen.
 * The upload listener, the download failure handler, the restore observer and onError clear it
 * again.
 */
package com.ralvivik.elfinbook.ui.DataSave;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.DocumentDao;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.FileSizeFormatter;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.NetworkUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.utils.TimeUtils;
import com.ralvivik.elfinbook.ui.DataSave.Presenter.BackUpView;
import com.ralvivik.elfinbook.ui.DataSave.Presenter.BackUpListPresenter;
import com.ralvivik.elfinbook.ui.DataSave.Presenter.BackUpTokenPresenter;
import com.ralvivik.elfinbook.ui.DataSave.Presenter.Model.BackUpListModel;
import com.ralvivik.elfinbook.ui.DataSave.Presenter.Model.BackUpTokenModel;
import com.ralvivik.elfinbook.ui.DataSave.Presenter.RestorePresenter;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Transfer.FileDownloader;
import com.ralvivik.elfinbook.ui.User.Transfer.FileUploader2;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.Widgets.WaveView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import rx.Observer;

/**
 * 备份页面界面
 */
public class BackUpActivity extends BaseActivity implements BackUpView {

    /**
     * Package-visible so the view binder in this package can assign them during ButterKnife.bind
     * in onCreate.
     */
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.to_backup_data)
    TextView toBackupData;
    @Bind(R.id.to_restore_data)
    TextView toRestoreData;
    @Bind(R.id.backup_begin)
    ImageView backupBegin;
    @Bind(R.id.backup_upload)
    ImageView backupUpload;
    @Bind(R.id.backup_loading)
    WaveView backupLoading;
    @Bind(R.id.ic_upload_view)
    FrameLayout icUploadView;
    @Bind(R.id.backup_bottom_menu_view)
    LinearLayout backupBottomMenuView;
    @Bind(R.id.backup_bottom_backup_view)
    LinearLayout backupBottomBackupView;
    @Bind(R.id.backup_percent_value)
    TextView backupPercentValue;
    @Bind(R.id.backup_text_progress)
    LinearLayout backupTextProgress;
    @Bind(R.id.start_backup_data)
    TextView startBackupData;
    @Bind(R.id.backup_bottom_download_view)
    LinearLayout backupBottomDownloadView;
    @Bind(R.id.start_backup_dowload_data)
    TextView startBackupDowloadData;
    @Bind(R.id.backup_time)
    TextView backupTime;
    @Bind(R.id.backup_file_size)
    TextView backupFileSize;
    @Bind(R.id.download_proress_tips)
    TextView downloadProressTips;
    @Bind(R.id.progress_txt)
    TextView progressTxt;
    //上传是否已完成
    private boolean uploadDone = false;
    //下载是否处于激活
    private boolean downloadRunning = false;
    //任务是否繁忙
    private boolean taskBusy = false;
    private BackUpTokenPresenter tokenPresenter;
    private BackUpListPresenter backUpListPresenter;
    private FileUploader2 uploader;
    private FileDownloader downloader;
    private UserModel currentUser;
    /**
     * First entry of the loaded backup list; it stays null when the list is empty or the user is
     * missing, and then the download confirm does nothing but clear taskBusy.
     */
    private BackUpListModel latestBackup;
    /**
     * External storage root with a trailing separator; uploads read and downloads write plain file
     * names directly under it.
     */
    private String storageDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator;
    private ConfirmDialog uploadDialog;
    private ConfirmDialog downloadDialog;
    private RestorePresenter restorePresenter;
    /**
     * Percent values from the uploader drive both the wave and the text label; these callbacks
     * change views directly, without posting through runOnUiThread.
     */
    private FileUploader2.UploadListener uploadListener = new FileUploader2.UploadListener() {

        @Override
        public void onProgress(int i) {
            // Cast before dividing so integer division does not give 0: 45 becomes 0.45f.
            backupLoading.setProgress((float) i / 100);
            // The wave and percentage text are revealed on the first progress report if a reset
            // hid them.
            if ( backupLoading.getVisibility() == View.GONE ) {
                backupLoading.setVisibility( View.VISIBLE );
            }
            if ( backupTextProgress.getVisibility() == View.GONE ) {
                backupTextProgress.setVisibility( View.VISIBLE );
            }
            backupPercentValue.setText( String.valueOf( i ) );
            LogUtils.debug("----" , "" + i);

        }

        @Override
        public void onMessage(String s) {
            progressTxt.setText( s );
        }

        @Override
        public void onSuccess() {
            // With uploadDone true, the next tap on the start button finishes the activity.
            uploadDone = true;
            LogUtils.debug("----" , "上传完成");
            // Status (0, 0) shows the upload-success icon, and updateStatusIcon also stops and
            // hides the wave.
            updateStatusIcon(0 , 0);
            startBackupData.setEnabled( true );
            startBackupData.setText( getResString(R.string.backup_upload_finished) );
            // The restore button is disabled when the list loads empty; a finished upload
            // re-enables it.
            if ( !toRestoreData.isEnabled() ) {
                toRestoreData.setEnabled( true );
            }
            taskBusy = false;
        }

        @Override
        public void onFailure() {
            //失败了 重新更改
            uploadDone = false;
            LogUtils.debug("----" , "上传失败");
            // Status (0, 1) shows the failure icon and hides the wave.
            updateStatusIcon(0 , 1);
            startBackupData.setEnabled( true );
            startBackupData.setText( getResString(R.string.backup_upload_retry) );
            taskBusy = false;
            backupLoading.stopWave();
        }
    };
    /**
     * Progress, message and failure updates are posted with runOnUiThread; onComplete and onCancel
     * only touch flags and the restore presenter.
     */
    FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
        @Override
        public void onProgress(final int progress) {
            //更新进度值
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //如果是隐藏状态
                    if ( backupLoading.getVisibility() == View.GONE ) {
                        backupLoading.setVisibility( View.VISIBLE );
                    }
                    LogUtils.debug("----" , "" + progress);
                    // A progress of 30 becomes 0.3f for the wave, while the label shows "30".
                    float eq = (float) progress / 100;
                    backupLoading.setProgress(eq);
                    if ( backupTextProgress.getVisibility() == View.GONE ) {
                        backupTextProgress.setVisibility( View.VISIBLE );
                    }
                    backupPercentValue.setText( String.valueOf( progress ) );
                }
            });
        }

        @Override
        public void onMessage(final String s) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    progressTxt.setText(s);
                }
            } );
        }

        @Override
        public void onComplete(final String t) {
            //下载完成,准备开始恢复数据库
            downloadRunning = true;
            // Passes t with the chosen backup's device and db version to the restore presenter;
            // latestBackup is non-null here because a download only starts from the confirm branch
            // that checked it.
            restorePresenter.restore(t, RestorePresenter.RESTORE_TYPE, latestBackup.getDevice() , latestBackup.getDb_version() , downloadObserver);
        }

        @Override
        public void onCancel() {
            // Only the flag is reset; taskBusy and the disabled download button are left as they
            // are.
            downloadRunning = false;
        }

        @Override
        public void onFailure() {
            //下载失败
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    downloadRunning = false;
                    // Status (1, 1) shows the failure icon and hides the wave, and the button is
                    // re-enabled for another try.
                    updateStatusIcon( 1 , 1);
                    startBackupDowloadData.setEnabled( true );
                    taskBusy = false;
                    backupLoading.stopWave();
                    LogUtils.debug("----" , "下载失败");
                }
            } );
        }
    };
    /**
     * Receives the restore result; only onNext and onError change state, and onCompleted does
     * nothing.
     */
    private Observer<Object> downloadObserver = new Observer<Object>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            //恢复失败
            downloadRunning = false;
            updateStatusIcon( 1 , 1);
            startBackupDowloadData.setEnabled( true );
            taskBusy = false;
        }

        @Override
        public void onNext(Object o) {
            LogUtils.debug("-----" , "-------------");
            // Status (1, 0) shows the download-success icon and hides the wave.
            updateStatusIcon( 1 , 0);
            startBackupDowloadData.setEnabled( true );
            startBackupDowloadData.setText( getResString(R.string.backup_dowload_finished) );
            taskBusy = false;
            // Forces the label to 100 even if the last progress report was lower.
            backupPercentValue.setText( String.valueOf( 100 ) );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.act_backup_layout );
        // Binding must come before setupViews, which reads the bound fields.
        ButterKnife.bind( this );
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wave animates only while the screen is resumed; onPause stops it.
        backupLoading.startWave();
    }

    @Override
    protected void onPause() {
        super.onPause();
        backupLoading.stopWave();
    }

    @Override
    protected void onDestroy() {
        // The same backup directory cache is cleared on setup and again when the screen is
        // destroyed.
        DocumentDao.clearCache( AppConstants.getPath( this , AppConstants.BACKUP_DIR ));
        super.onDestroy();
    }

    private void setupViews() {
        DocumentDao.clearCache( AppConstants.getPath( this , AppConstants.BACKUP_DIR ));
        // All helpers are created before the list request below, because its results and later
        // clicks use them.
        downloader = new FileDownloader( this );
        backUpListPresenter = new BackUpListPresenter( this );
        uploader = new FileUploader2();
        tokenPresenter = new BackUpTokenPresenter( this );
        restorePresenter = new RestorePresenter( this );
        normalToolbarLeft.setImageResource( R.drawable.top_back );
        normalToolbarTitle.setText( getResString( R.string.backup_upload_download_tips ) );
        backupLoading.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR , WaveView.DEFAULT_FRONT_WAVE_COLOR);
        backupLoading.setBorder( 0 , Color.WHITE);
        backupBottomMenuView.setVisibility( View.VISIBLE );
        //加载备份列表
        currentUser = JsonUtils.fromJson( SessionStore.getInstance( this ).getUserJson() , UserModel.class);
        resetBackupState();
        if ( currentUser != null ) {
            // The list result arrives through onBackupListLoaded, which sets latestBackup and the
            // time and size labels.
            backUpListPresenter.loadBackupList( this , currentUser.getID() , "");
        } else {
            showToast( getResString(R.string.data_error ));
        }
    }

    @OnClick( R.id.normal_toolbar_left)
    public void back() {
        //正在完成任务不能退出
        if ( !taskBusy ) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super; the back key finishes the screen only
        // when no task is busy.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            //处理返回按钮
            if ( !taskBusy ) {
                finish();
            }
        }
        return false;
    }

    @OnClick( R.id.to_backup_data)
    public void toBackUpData() {
        backupBegin.setVisibility( View.GONE );
        icUploadView.setVisibility( View.VISIBLE );
        backupBottomMenuView.setVisibility( View.GONE );
        backupBottomBackupView.setVisibility( View.VISIBLE );
        downloadProressTips.setText( getResString( R.string.third_evernote_upload_title ) );

    }

    @OnClick(R.id.start_backup_data)
    public void startBackUp() {
        // When offline the tap does nothing and shows no message.
        if (!NetworkUtils.isOffline()) {
            if (uploadDone) {
                finish();
            } else {
                backupUpload.setImageResource(R.drawable.ic_backup_upload);
                //开始准备上传
                if ( uploadDialog == null ) {
                    uploadDialog = new ConfirmDialog(this , 25 ,new ConfirmDialog.DialogListener() {
                        @Override
                        public void onConfirm(String type) {
                            // Marks the screen busy before the token request so back is blocked
                            // from here on.
                            taskBusy = true;
                            if ( backupLoading.getVisibility() == View.GONE ) {
                                backupLoading.setVisibility( View.VISIBLE );
                            }
                            //开启显示
                            backupLoading.startWave();
                            startBackupData.setEnabled( false );
                            // The same random 16-character name is both the token request key and
                            // the file name read from storageDirectory.
                            final String fileName = tokenPresenter.randomString( 16 );
                            uploadDialog.dismiss();
                            resetBackupState();
                            tokenPresenter.requestToken(fileName, new BackUpTokenPresenter.TokenCallback() {
                                @Override
                                public void onSuccess(BackUpTokenModel token) {
                                    LogUtils.debug("---" , "" + (token != null ? token.getKey() : null));
                                    if ( token != null ) {
                                        // Uploads storageDirectory plus the random name with the
                                        // key and upload token from the response; progress and the
                                        // final result go to uploadListener.
                                        uploader.upload(storageDirectory + fileName, token.getKey()
                                                , token.getUploadToken(), uploadListener);
                                    } else {
                                        showToast(getResString(R.string.data_error));
                                        startBackupData.setEnabled(true);
                                        taskBusy = false;
                                    }
                                    // The progress dialog is dismissed on both branches.
                                    dismissProgress();
                                }

                                @Override
                                public void onFailure() {
                                    showToast(getResString(R.string.data_error));
                                    startBackupData.setEnabled(true);
                                    taskBusy = false;
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                uploadDialog.show();
            }
        }
    }

    @OnClick( R.id.to_restore_data)
    public void toRestoreData() {
        backupBottomMenuView.setVisibility( View.GONE );
        backupBottomDownloadView.setVisibility( View.VISIBLE );
        backupUpload.setImageResource( R.drawable.ic_backup_download );
        backupBegin.setVisibility( View.GONE );
        icUploadView.setVisibility( View.VISIBLE );
        downloadProressTips.setText( getResString( R.string.backup_download_tips_txt ) );

    }

    @OnClick( R.id.start_backup_dowload_data)
    public void toDownloadData() {
        if (!NetworkUtils.isOffline()) {
            // After a restore has begun, the button closes the screen.
            if (downloadRunning) {
                finish();
            } else {
                backupUpload.setImageResource(R.drawable.ic_backup_download);
                //开始准备下载
                if ( downloadDialog == null ) {
                    // Built once and reused, like the upload dialog.
                    downloadDialog = new ConfirmDialog(this , 32 ,new ConfirmDialog.DialogListener() {
                        @Override
                        public void onConfirm(String type) {
                            downloadDialog.dismiss();
                            taskBusy = true;
                            // Busy is set, then the screen and the restore presenter are reset
                            // before a new attempt.
                            resetBackupState();
                            restorePresenter.reset();
                            if ( latestBackup != null ) {
                                //当版本大于5.0 的时候
                                if ( !StringUtils.isEmpty( latestBackup.getDb_version()) && Double.valueOf( latestBackup.getDb_version()) > 5.0) {
                                    showToast( getResString(R.string.update_tips) );
                                    taskBusy = false;
                                } else {
                                    backupLoading.startWave();
                                    // Asks for a download link for the chosen backup's key;
                                    // startDownload is the BackUpView callback that takes a URL
                                    // and begins the transfer.
                                    backUpListPresenter.requestDownloadUrl( BackUpActivity.this , currentUser.getID() , latestBackup.getKey() );
                                }
                            } else {
                                // No backup was loaded, so the dialog closes and nothing else
                                // happens.
                                taskBusy = false;
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                downloadDialog.show();
            }
        }
    }

    // status 上传还是下载   0 -- 上传    1 下载
    // type  成功还是失败   0 -- 成功    1 -- 失败
    private void updateStatusIcon( int status , int type) {
        // Example: (1, 0) gives the download-ok icon, (0, 1) and (1, 1) both give the failed icon,
        // and any other type leaves the icon unchanged.
        switch ( type ) {
            case 0:
                //成功
                if ( status == 0 ) {
                    backupUpload.setImageResource( R.drawable.ic_backup_upload_ok );
                } else {
                    backupUpload.setImageResource( R.drawable.ic_backup_download_ok );
                }
                break;
            case 1:
                //失败
                backupUpload.setImageResource( R.drawable.ic_backup_failed );
                break;
            default:
                break;
        }
        // Whatever the outcome, the wave is stopped and hidden, so callers need not hide it
        // themselves.
        backupLoading.stopWave();
        backupLoading.setVisibility( View.GONE );
    }

    @Override
    public void onError(String message) {
        dismissProgress();
        showToast( getResString(R.string.data_error) );
        taskBusy = false;
        backupLoading.stopWave();
    }

    @Override
    public void onBackupListLoaded(ArrayList<BackUpListModel> models) throws Exception {
        // Each file name is logged for debugging only.
        for (BackUpListModel model : models ) {
            LogUtils.debug("----" , "" + model.getFile_name());
        }
        dismissProgress();
        // An empty list shows the no-data text and disables restore until an upload succeeds.
        if ( models.size() < 1 ) {
            //设置字符串信息
            backupTime.setText(getResString(R.string.backup_no_data));
            toRestoreData.setEnabled( false );
        } else {
            //成功获取  获取第一条数据
            latestBackup = models.get( 0 );
            if ( latestBackup != null ) {
                // created_at is turned into milliseconds by appending "000" to its text, so "12"
                // becomes 12000 before formatting.
                backupTime.setText(String.format(getResString(R.string.backup_time), TimeUtils.formatTime(Long.valueOf( latestBackup.getCreated_at() + "000")) ));
                // fsize is parsed as a long, formatted, and wrapped in full-width parentheses with
                // spaces.
                backupFileSize.setText( "（ " + FileSizeFormatter.format( Long.valueOf( latestBackup.getFsize())) + " ）" );
                LogUtils.debug("----" , "备份数据类型: " + latestBackup.getDevice());
            } else {
                // A null first element is reported to the caller as an Exception carrying the data
                // error text.
                throw new Exception( getResString(R.string.data_error) );
            }
        }
    }

    @Override
    public void startDownload(String url) throws Exception {
        dismissProgress();
        //开始下载
        startBackupDowloadData.setEnabled( false );
        //如果是隐藏
        if ( backupTextProgress.getVisibility() == View.GONE ) {
            backupTextProgress.setVisibility( View.VISIBLE );
        }
        downloader.download(url , storageDirectory + latestBackup.getFile_name() , downloadListener);
        LogUtils.debug("-------" , "" + BackUpTokenPresenter.encode( "0p2WdR6F5Gq7Nwvu" ));
    }
}
