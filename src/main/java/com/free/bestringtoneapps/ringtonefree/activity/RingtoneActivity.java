/*
 * Previews one song passed in the launch intent and lets the user save it or use it as the phone
 * ringtone, notification sound, alarm or a contact's ringtone. Playback goes through AudioPlayer:
 * onPrepared starts the sound and a ProgressTicker that polls the position every 600 ms into the
 * time label and seek bar. The save and set-as buttons share state. onClick records
 * selectedViewId, showContent sets iconRes, messageRes and titleRes from it, and those fields
 * later choose the dialog text and, in applyToSystem, the system sound type. Files live under
 * FOLDER_PATH, named after the last path segment of the song's link. When the file is missing,
 * DownloadTask fetches the link by song id and saves the file before the chosen action goes on.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import unnamed.PrefUtils;
import unnamed.ActivityUtils;
import unnamed.AsyncTaskRunner;
import unnamed.IoUtils;
import unnamed.StreamUtils;
import unnamed.NetworkUtils;
import unnamed.PackageUtils;
import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.HttpJsonCache;
import unnamed.LinkFetchTask;
import unnamed.ApiUrls;
import unnamed.AutoDismissDialog;
import unnamed.LoadingDialog;
import unnamed.AudioPlayer;
import unnamed.MediaStoreUtils;
import unnamed.RingtoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The activity is its own listener for player errors and readiness, button clicks, seek bar drags
 * and loading-dialog dismissal, so all of these callbacks share the fields below.
 */
public class RingtoneActivity extends PermissionActivity implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AutoDismissDialog.DismissCallback {

    /**
     * Request code for the contact picker, matched in onActivityResult to tell its result apart
     * from other results.
     */
    private static final int CONTACT_PICKER_RESULT = 6005;

    /**
     * Subfolder passed to FileUtils.getStorageDir. Downloads, local playback and contact
     * assignment all look for the song file here.
     */
    private static final String FOLDER_PATH = "PlayStudio/MyRingtone";

    /**
     * Preference keys that hold the system sound of each type as it was before this screen first
     * replaced it, written by rememberDefaultSound.
     */
    private static final String DEFAULT_RINGTONE_KEY = "DEFAULT_RINGTONE";
    private static final String DEFAULT_NOTIFICATION_KEY = "DEFAULT_NOTIFICATION";
    private static final String DEFAULT_ALARM_KEY = "DEFAULT_ALARM";
    /**
     * Preference keys read for the promo button's visibility and for the promo dialog's package,
     * icon and title.
     */
    private final String promoPkgKey = "PROMO_PKG";
    private final String promoTimeKey = "PROMO_TIME";
    private final String promoIconKey = "PROMO_ICON";
    private final String promoTitleKey = "PROMO_TITLE";

    /**
     * Song from the intent. Its url is filled in later by LinkFetchTask or DownloadTask, and every
     * local file name is derived from that url.
     */
    private SongModel song;

    private final AudioPlayer player = new AudioPlayer();
    /**
     * Runs on the main thread, so it may touch views directly. Errors from a released or
     * unprepared player are swallowed so that one bad tick does not break the polling loop.
     */
    private final ProgressTicker progressTicker = new ProgressTicker(new ProgressTicker.TickListener() {
        @Override
        public void onTick() {
            try {
                final int pos = player.getPosition();
                textStart.setText(DateUtils.formatElapsedTime(pos / 1000));
                // Position and seek bar max are both in milliseconds (see onPrepared), so the
                // position can be used as the progress value unchanged.
                seekBar.setProgress(pos);
            } catch (Throwable ignore) {
            }
        }
    });

    private SeekBar seekBar;
    private TextView textStart;
    private TextView textEnd;
    private View btnPlay;
    private View btnPause;

    /**
     * Id of the last clicked button. getPermissions, getPermissionMessage and showContent all read
     * it, so onClick sets it before starting the permission check.
     */
    private int selectedViewId;
    /**
     * iconRes does double duty: it is the confirm dialog's icon, and applyToSystem switches on it
     * to pick the ringtone, notification or alarm type.
     */
    private int iconRes;
    /**
     * messageRes is either a plain message or the set-as template that showConfirmDialog fills
     * with the string from titleRes.
     */
    private int messageRes;
    private int titleRes;

    /**
     * Loading dialog shown while playback prepares. It is cleared in onPrepared, on a failed link
     * fetch and in onDismissed, so the next tap on play builds a fresh one.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // A missing intent, a missing extra or an id of zero or less closes the screen before any
        // view is inflated.
        song = intent != null ? (SongModel) intent.getParcelableExtra("data") : null;
        if (song == null || song.getId() <= 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_ringtone);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(song.getTitle());
        }

        textStart = findViewById(R.id.text_start);
        seekBar = findViewById(R.id.seek_barBar);
        textEnd = findViewById(R.id.text_end);
        btnPlay = findViewById(R.id.btn_play);
        btnPause = findViewById(R.id.btn_pause);

        btnPlay.setOnClickListener(this);
        btnPause.setOnClickListener(this);

        findViewById(R.id.btn_download)
                .setOnClickListener(this);
        findViewById(R.id.btn_set_as_ringtone)
                .setOnClickListener(this);
        findViewById(R.id.btn_set_as_contact)
                .setOnClickListener(this);
        findViewById(R.id.btn_set_as_notification)
                .setOnClickListener(this);
        findViewById(R.id.btn_set_as_alarm)
                .setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        player.setPreparedListener(this);
        player.setErrorListener(this);

        // The promo button is hidden when no package is stored, or when the app's version code is
        // greater than the stored promo time. For example, version code 12 with a stored 15 shows
        // the button, while the default 0 hides it for any positive version code.
        long lastTime = PrefUtils.getLong(this, promoTimeKey, 0L);
        String pkg = PrefUtils.getString(this, promoPkgKey, "");
        long versionCode = PackageUtils.getVersionCodes(this, getPackageName())[0];
        int cutterVisibility = versionCode > lastTime || StringUtils.isEmpty(pkg) ? View.GONE
                : View.VISIBLE;
        View btnCutter = findViewById(R.id.btn_cutter);
        btnCutter.setVisibility(cutterVisibility);
        btnCutter.setOnClickListener(this);

        initAds();
    }

    @Override
    public void onBackPressed() {
        finishWithAd(-AdConfig.EXIT_AD_VALUE / 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses sound and resets the buttons so that the play button is shown
        // on return.
        player.pause();

        btnPlay.setVisibility(View.VISIBLE);
        btnPause.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        // Dropping the pending tick ends the ticker, which would poll the released player.
        progressTicker.removeMessages(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenuSuper(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from this screen's contact request with returned data is handled.
        // A cancelled pick shows nothing.
        if (resultCode == RESULT_OK && requestCode == CONTACT_PICKER_RESULT && data != null) {
            boolean success = false;
            try {
                if (!StringUtils.isEmpty(song.getUrl())) {
                    // The contact gets the file already saved under FOLDER_PATH. No download
                    // happens here, so a missing file, an empty url or a contact id of zero or
                    // less all end in the error toast.
                    final String filename = new File(song.getUrl()).getName();
                    final File storageDir = FileUtils.getStorageDir(this, FOLDER_PATH);
                    final File pathFile = new File(storageDir, filename);
                    if (pathFile.exists()) {
                        final Uri contactUri = data.getData();
                        final long contactId = MediaStoreUtils.queryIdFromUri(getContentResolver(),
                                contactUri);
                        if (contactId > 0) {
                            success = MediaStoreUtils.setContactRingtone(getContentResolver(),
                                    contactId, pathFile);
                        }
                    }
                }
            } catch (Throwable ignore) {
            }

            // Any exception above leaves success false, so every failure is shown through the same
            // error toast.
            if (success) {
                showSuccessDialog(R.string.toast_set_as_ringtone_contact);
            } else {
                ToastUtils.showToast(this, R.string.toast_error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        selectedViewId = v.getId();

        switch (selectedViewId) {
            case R.id.btn_play: {
                // A prepared player just resumes. Otherwise the player is set up again with
                // startPlayback.
                if (player.isPrepared()) {
                    player.start();

                    btnPlay.setVisibility(View.GONE);
                    btnPause.setVisibility(View.VISIBLE);
                } else if (!NetworkUtils.isOnline(this) && (StringUtils.isEmpty(song.getUrl()) || StringUtils.startsWith(song.getUrl(), "http"))) {
                    ToastUtils.showToast(this, R.string.toast_no_internet_connection);
                } else {
                    // The existing dialog is reused while it is still showing, so repeated taps
                    // during preparation do not stack dialogs.
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(this);
                    }
                    progressDialog.show(this, 10000L);
                    startPlayback();
                }
            }
            break;
            case R.id.btn_pause: {
                player.pause();

                btnPlay.setVisibility(View.VISIBLE);
                btnPause.setVisibility(View.GONE);
            }
            break;
            case R.id.btn_cutter: {
                // Installed promo apps are launched directly. Otherwise a dialog offers the store
                // page, and nothing happens when no package is stored.
                final String pkg = PrefUtils.getString(this, promoPkgKey, "");
                if (!StringUtils.isEmpty(pkg)) {
                    final boolean installed = PackageUtils.isInstalled(this, pkg);
                    if (installed) {
                        PackageUtils.launchApp(this, pkg);
                    } else {
                        showPromoDialog(pkg);
                    }
                }
            }
            break;
            default: {
                // Download and the four set-as buttons all need permissions first. The result
                // arrives in showContent, which branches on selectedViewId.
                checkPermissionsAndLoad();
            }
        }
    }

    @Override
    protected String getPermissionMessage() {
        // Only the contact button needs the extra explanation and the contact permissions on top
        // of the base set. All other buttons fall back to the base activity's values.
        if (selectedViewId == R.id.btn_set_as_contact) {
            return getString(R.string.dialog_message_grant_contact) + "\n\n" + super.getPermissionMessage();
        }
        return super.getPermissionMessage();
    }

    @Override
    protected String[] getPermissions() {
        if (selectedViewId == R.id.btn_set_as_contact) {
            return new String[]{
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
        return super.getPermissions();
    }

    @Override
    protected void showContent(boolean granted) {
        // A refused permission ends the action silently.
        if (!granted) {
            return;
        }

        File pathFile = null;
        // pathFile stays null while the song has no url yet. Each branch treats null the same way
        // as a file that does not exist.
        if (!StringUtils.isEmpty(song.getUrl())) {
            final String filename = new File(song.getUrl()).getName();
            final File storageDir = FileUtils.getStorageDir(this, FOLDER_PATH);
            pathFile = new File(storageDir, filename);
        }

        switch (selectedViewId) {
            // The download branch sets no titleRes, because its message is not the set-as template
            // that uses titleRes.
            case R.id.btn_download: {
                iconRes = R.drawable.ic_download_lalyer;
                messageRes = R.string.dialog_message_download_file;
                // An existing file only shows a toast that names it, and nothing is downloaded
                // again.
                if (pathFile != null && pathFile.exists()) {
                    ToastUtils.showToast(this, getString(R.string.toast_file_exists, pathFile.getName()));
                } else if (!NetworkUtils.isOnline(this)) {
                    ToastUtils.showToast(this, R.string.toast_no_internet_connection);
                } else {
                    downloadRingtone();
                }
            }
            break;
            case R.id.btn_set_as_ringtone: {
                // The three system sound buttons differ only in these resources. iconRes later
                // selects the RingtoneManager type in applyToSystem.
                iconRes = R.drawable.ic_set_as_phone_ringtone_layer;
                messageRes = R.string.dialog_message_set_as_ringtone;
                titleRes = R.string.text_set_as_ringtone;

                confirmAndApplyRingtone(pathFile);
            }
            break;
            case R.id.btn_set_as_contact: {
                iconRes = R.drawable.ic_set_as_contact_layer;
                messageRes = R.string.dialog_message_set_as_contact;

                // With the file on disk, the user confirms and then goes straight to the picker.
                // Otherwise the file is downloaded first, and the picker opens once the download
                // is done.
                if (pathFile != null && pathFile.exists()) {
                    showConfirmDialog(new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            pickContact();
                        }
                    });
                } else if (!NetworkUtils.isOnline(this)) {
                    ToastUtils.showToast(this, R.string.toast_no_internet_connection);
                } else {
                    downloadThenPickContact();
                }

            }
            break;
            case R.id.btn_set_as_notification: {
                iconRes = R.drawable.ic_set_as_notification_layer;
                messageRes = R.string.dialog_message_set_as_ringtone;
                titleRes = R.string.text_set_as_notification;

                confirmAndApplyRingtone(pathFile);
            }
            break;
            case R.id.btn_set_as_alarm: {
                iconRes = R.drawable.ic_set_as_alarm_layer;
                messageRes = R.string.dialog_message_set_as_ringtone;
                titleRes = R.string.text_set_as_alarm;

                confirmAndApplyRingtone(pathFile);
            }
            break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The ticker's own setProgress calls arrive with fromUser false, so
        // they do not feed back into seekTo.
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDismissed(AutoDismissDialog dialog) {
        // Clears the reference so that a dismissed dialog is never shown or dismissed again.
        progressDialog = null;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.showToast(this, R.string.toast_cant_play_music);
        // Returning false tells MediaPlayer that the error was not handled, so it goes on to its
        // completion listener if one is set.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Duration is in milliseconds. 95000 ms shows as 01:35 after dividing by 1000, while
            // the seek bar max stays 95000 so it matches getPosition.
            final int duration = player.getDuration();
            textStart.setText(DateUtils.formatElapsedTime(0));
            textEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
            seekBar.setMax(duration);
            player.start();
            // ProgressTicker.start sets running and ticks at once. The loop then keeps itself
            // going until onDestroy removes its message.
            progressTicker.start();

            btnPlay.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);

            // Preparation is the point where the loading dialog from the play button ends.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Prefers the saved copy under FOLDER_PATH and streams the url only when that copy is missing.
     * With no url yet, the link is fetched by song id and then played.
     */
    private void startPlayback() {
        if (!StringUtils.isEmpty(song.getUrl())) {
            File pathFile = null;
            try {
                if (!StringUtils.isEmpty(song.getUrl())) {
                    final String filename = new File(song.getUrl()).getName();
                    final File storageDir = FileUtils.getStorageDir(this, FOLDER_PATH);
                    pathFile = new File(storageDir, filename);
                }
                // Releases any earlier playback before preparing the new source, so two sources
                // never play at once.
                player.release();
                // The file name comes from the url's last segment. A url ending in tone.mp3 looks
                // for FOLDER_PATH/tone.mp3 in the storage directory.
                if (pathFile != null && pathFile.exists()) {
                    player.play(pathFile.getAbsolutePath(), false, true);
                } else if (!NetworkUtils.isOnline(this)) {
                    ToastUtils.showToast(this, R.string.toast_no_internet_connection);
                } else {
                    player.play(song.getUrl(), false, true);
                }
            } catch (Throwable ignore) {
            }
        } else {
            // No link known yet: fetch it first, then play
            LinkFetchTask task = new LinkFetchTask(new LinkFetchTask.LinkListener() {
                @Override
                public void onLink(final String link) {
                    try {
                        if (!StringUtils.isEmpty(link)) {
                            // Storing the link on the song means later taps and the save and
                            // set-as actions derive the same file name without fetching again.
                            song.setUrl(link);
                            player.play(link, false, true);
                        } else {
                            // An empty link means no prepare will follow, so the loading dialog is
                            // closed here instead of in onPrepared.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            ToastUtils.showToast(RingtoneActivity.this, R.string.toast_cant_play_music);
                        }
                    } catch (Throwable e) {
                    }
                }
            }, song.getId());
            AsyncTaskRunner.execute(task);
        }
    }

    /**
     * Shows a non-cancelable dialog for the promo app, using the icon and title stored in
     * preferences. Only the close icon dismisses it, while the OK and install buttons both open
     * the store page.
     */
    private void showPromoDialog(final String pkg) {
        final LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_layout_promo_app, null);

        final ImageView cover = view.findViewById(R.id.img_cover);
        final TextView title = view.findViewById(R.id.text_title);
        final String icon = PrefUtils.getString(this, promoIconKey, "");
        final String text = PrefUtils.getString(this, promoTitleKey, "");
        if (StringUtils.startsWith(icon, "http://")) {
            ImageLoader.getInstance().displayImage(icon, cover);
        }
        if (!StringUtils.isEmpty(text)) {
            title.setText(StringUtils.formatText(text));
        }

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false).setView(view).create();
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final int id = v.getId();
                    if (id == R.id.img_close) {
                        dialog.dismiss();
                    } else {
                        PackageUtils.openStore(RingtoneActivity.this, pkg);
                    }
                } catch (Throwable ignore) {
                }
            }
        };
        view.findViewById(R.id.img_close).setOnClickListener(listener);
        view.findViewById(R.id.btn_ok).setOnClickListener(listener);
        view.findViewById(R.id.btn_install).setOnClickListener(listener);

        dialog.show();
    }

    /**
     * Asks for confirmation, downloads the song in the background, then may show an interstitial
     * before offering the set-as choices for the saved file.
     */
    private void downloadRingtone() {
        showConfirmDialog(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                final File saveDir = FileUtils.getStorageDir(RingtoneActivity.this, FOLDER_PATH);
                final DownloadTask downloadTask = new DownloadTask(song,
                        saveDir, new DownloadTask.DownloadListener() {
                    LoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        // The dialogs are skipped when the activity is already gone, because
                        // showing a dialog on a finished activity fails.
                        if (!ActivityUtils.isGone(RingtoneActivity.this)) {
                            loadingDialog = new LoadingDialog(RingtoneActivity.this,
                                    R.layout.dialog_file_downloading);
                            loadingDialog.show(null, false);
                        }
                    }

                    @Override
                    public void onFinish(final File file) {
                        // loadingDialog stays null when onStart ran after the activity was gone,
                        // hence the null check.
                        if (!ActivityUtils.isGone(RingtoneActivity.this)
                                && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // A missing or unreadable file ends the flow without a message.
                        // DownloadTask returns a File even when nothing was written.
                        if (file == null || !file.exists() || !file.canRead()) {
                            return;
                        }

                        showInterstitial(new AdCallback() {

                            @Override
                            public void onFinished() {
                                showSetAsDialog(file);
                            }
                        }, getAdChance(120, 3));
                    }
                });
                AsyncTaskRunner.execute(downloadTask);
            }
        });
    }

    /**
     * Offers the four set-as actions for a freshly downloaded file. Each system sound button sets
     * iconRes before applyRingtone, because applyToSystem picks the sound type from it.
     */
    private void showSetAsDialog(final File file) {
        final LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_set_as, null, false);

        final AlertDialog dialog = new AlertDialog
                .Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(view).create();
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The dialog closes on every button, including the close icon, which has no
                    // case below.
                    dialog.dismiss();
                } catch (Throwable ignore) {
                }

                switch (v.getId()) {
                    case R.id.btn_set_as_ringtone: {
                        iconRes = R.drawable.ic_set_as_phone_ringtone_layer;
                        // Confirmation was already given before the download, so applyRingtone is
                        // told not to ask again.
                        applyRingtone(file, false);
                    }
                    break;
                    case R.id.btn_set_as_contact: {
                        pickContact();
                    }
                    break;
                    case R.id.btn_set_as_notification: {
                        iconRes = R.drawable.ic_set_as_notification_layer;
                        applyRingtone(file, false);
                    }
                    break;
                    case R.id.btn_set_as_alarm: {
                        iconRes = R.drawable.ic_set_as_alarm_layer;
                        applyRingtone(file, false);
                    }
                    break;
                }
            }
        };
        view.findViewById(R.id.img_close).setOnClickListener(listener);
        view.findViewById(R.id.btn_set_as_ringtone).setOnClickListener(listener);
        view.findViewById(R.id.btn_set_as_contact).setOnClickListener(listener);
        view.findViewById(R.id.btn_set_as_notification).setOnClickListener(listener);
        view.findViewById(R.id.btn_set_as_alarm).setOnClickListener(listener);

        dialog.show();
    }

    /**
     * Same download flow as downloadRingtone, but a readable file goes straight to the contact
     * picker, whose result onActivityResult handles.
     */
    private void downloadThenPickContact() {
        showConfirmDialog(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                final File saveDir = FileUtils.getStorageDir(RingtoneActivity.this, FOLDER_PATH);
                final DownloadTask downloadTask = new DownloadTask(song,
                        saveDir, new DownloadTask.DownloadListener() {
                    LoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        if (!ActivityUtils.isGone(RingtoneActivity.this)) {
                            loadingDialog = new LoadingDialog(RingtoneActivity.this,
                                    R.layout.dialog_file_downloading);
                            loadingDialog.show(null, false);
                        }
                    }

                    @Override
                    public void onFinish(final File file) {
                        if (!ActivityUtils.isGone(RingtoneActivity.this)
                                && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        if (file == null || !file.exists() || !file.canRead()) {
                            return;
                        }

                        pickContact();
                    }
                });
                AsyncTaskRunner.execute(downloadTask);
            }
        });
    }

    private void pickContact() {
        try {
            final Intent intent = new Intent(Intent.ACTION_PICK);
            // Opens the system contact list. If no app can handle the intent, the exception
            // becomes an error toast.
            intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(intent, CONTACT_PICKER_RESULT);
        } catch (Throwable ignore) {
            ToastUtils.showToast(this, R.string.toast_error);
        }
    }

    // Remembers the current system sound of the given type if no valid one is stored yet
    private void rememberDefaultSound(int type) {
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE: {
                final String defaultRingtone = PrefUtils.getString(this, DEFAULT_RINGTONE_KEY, null);
                // A stored path is kept only while it still resolves to an existing file. So the
                // first sound captured stays, even after this screen has replaced the system sound
                // several times.
                if (StringUtils.isEmpty(defaultRingtone)
                        || !RingtoneUtils.isExistingFile(this, Uri.parse(defaultRingtone))) {
                    PrefUtils.putString(this, DEFAULT_RINGTONE_KEY,
                            RingtoneUtils.getDefaultRingtonePath(this, RingtoneManager.TYPE_RINGTONE));
                }
            }
            break;
            case RingtoneManager.TYPE_NOTIFICATION: {
                final String defaultNotification = PrefUtils.getString(this, DEFAULT_NOTIFICATION_KEY, null);
                if (StringUtils.isEmpty(defaultNotification)
                        || !RingtoneUtils.isExistingFile(this, Uri.parse(defaultNotification))) {
                    PrefUtils.putString(this, DEFAULT_NOTIFICATION_KEY,
                            RingtoneUtils.getDefaultRingtonePath(this, RingtoneManager.TYPE_NOTIFICATION));
                }
            }
            break;
            case RingtoneManager.TYPE_ALARM: {
                final String defaultAlarm = PrefUtils.getString(this, DEFAULT_ALARM_KEY, null);
                if (StringUtils.isEmpty(defaultAlarm)
                        || !RingtoneUtils.isExistingFile(this, Uri.parse(defaultAlarm))) {
                    PrefUtils.putString(this, DEFAULT_ALARM_KEY,
                            RingtoneUtils.getDefaultRingtonePath(this, RingtoneManager.TYPE_ALARM));
                }
            }
            break;
        }
    }

    private void confirmAndApplyRingtone(final File file) {
        // Asks for confirmation first, unlike the call from showSetAsDialog.
        applyRingtone(file, true);
    }

    private void applyRingtone(final File file, final boolean needShowConfirm) {
        // From Android M on, changing system sounds needs the write-settings grant. Without it
        // only the dialog is shown and the action is dropped, so the user has to tap again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                showWriteSettingsDialog();
                return;
            }
        }
        // Both branches run the same choice: apply the existing file, refuse when offline, or
        // download and then apply.
        if (needShowConfirm) {
            showConfirmDialog(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    if (file != null && file.exists()) {
                        applyToSystem(file);
                    } else if (!NetworkUtils.isOnline(RingtoneActivity.this)) {
                        ToastUtils.showToast(RingtoneActivity.this, R.string.toast_no_internet_connection);
                    } else {
                        downloadAndApply();
                    }
                }
            });
        } else {
            if (file != null && file.exists()) {
                applyToSystem(file);
            } else if (!NetworkUtils.isOnline(RingtoneActivity.this)) {
                ToastUtils.showToast(RingtoneActivity.this, R.string.toast_no_internet_connection);
            } else {
                downloadAndApply();
            }
        }
    }

    /**
     * Downloads the song and applies it to the type currently held in iconRes. Unlike the other
     * download flows, this one checks only that the file exists.
     */
    private void downloadAndApply() {
        final File saveDir = FileUtils.getStorageDir(RingtoneActivity.this, FOLDER_PATH);
        final DownloadTask downloadTask = new DownloadTask(song, saveDir, new DownloadTask.DownloadListener() {
            LoadingDialog loadingDialog;

            @Override
            public void onStart() {
                if (!ActivityUtils.isGone(RingtoneActivity.this)) {
                    loadingDialog = new LoadingDialog(RingtoneActivity.this,
                            R.layout.dialog_file_downloading);
                    loadingDialog.show(null, false);
                }
            }

            @Override
            public void onFinish(File file) {
                if (!ActivityUtils.isGone(RingtoneActivity.this)
                        && loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (file == null || !file.exists()) {
                    return;
                }

                applyToSystem(file);
            }
        });
        AsyncTaskRunner.execute(downloadTask);
    }

    /**
     * The sound type comes from iconRes. If iconRes matches none of the three icons, set stays
     * false and the error toast is shown.
     */
    private void applyToSystem(File file) {
        try {
            boolean set = false;
            int toastId = 0;
            switch (iconRes) {
                case R.drawable.ic_set_as_phone_ringtone_layer: {
                    // The current system sound is saved before it is overwritten, so
                    // rememberDefaultSound must run ahead of setDefaultRingtone.
                    rememberDefaultSound(RingtoneManager.TYPE_RINGTONE);

                    toastId = R.string.toast_set_as_ringtone;
                    set = RingtoneUtils.setDefaultRingtone(this,
                            RingtoneManager.TYPE_RINGTONE, file);
                }
                break;
                case R.drawable.ic_set_as_notification_layer: {
                    rememberDefaultSound(RingtoneManager.TYPE_NOTIFICATION);

                    toastId = R.string.toast_set_as_notification;
                    set = RingtoneUtils.setDefaultRingtone(this,
                            RingtoneManager.TYPE_NOTIFICATION, file);
                }
                break;
                case R.drawable.ic_set_as_alarm_layer: {
                    rememberDefaultSound(RingtoneManager.TYPE_ALARM);

                    toastId = R.string.toast_set_as_alarm;
                    set = RingtoneUtils.setDefaultRingtone(this,
                            RingtoneManager.TYPE_ALARM, file);
                }
                break;
            }

            // toastId is the success message of the chosen type, and showSuccessDialog adds the
            // rate prompt to it.
            if (set) {
                showSuccessDialog(toastId);
            } else {
                ToastUtils.showToast(this, R.string.toast_error);
            }
        } catch (Throwable ignore) {
            ToastUtils.showToast(this, R.string.toast_error);
        }
    }

    // -- Dialog methods

    private void showConfirmDialog(final ConfirmCallback callback) {
        // Any failure while building the dialog is swallowed, so the action just does not start.
        try {
            final View view = getLayoutInflater()
                    .inflate(R.layout.dialog_confirm_view, null, false);
            final ImageView imgIcon = view.findViewById(R.id.img_icon);
            final TextView txtMessage = view.findViewById(R.id.text_title);
            final View btnClose = view.findViewById(R.id.img_close);
            final TextView btnOk = view.findViewById(R.id.btn_ok);

            imgIcon.setImageResource(iconRes);

            // The set-as template takes one argument, the string from titleRes, such as the
            // notification or alarm title. The other messages are shown as they are.
            if (messageRes == R.string.dialog_message_set_as_ringtone) {
                txtMessage.setText(getString(messageRes, getString(titleRes)));
            } else {
                txtMessage.setText(messageRes);
            }
            final AlertDialog dialog = new AlertDialog
                    .Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setView(view).create();

            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Throwable ignore) {
                    }

                    // Only the OK button runs the callback. The close icon just dismisses.
                    if (v.getId() == R.id.btn_ok && callback != null) {
                        callback.onConfirm();
                    }
                }
            };

            btnClose.setOnClickListener(listener);
            btnOk.setOnClickListener(listener);

            dialog.show();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Shows a non-cancelable success dialog with a rate button, so only its buttons close it.
     */
    private void showSuccessDialog(final int toastId) {
        final View view = getLayoutInflater()
                .inflate(R.layout.dialog_confirm_view, null, false);
        final ImageView imgIcon = view.findViewById(R.id.img_icon);
        final TextView txtMessage = view.findViewById(R.id.text_title);
        final View btnClose = view.findViewById(R.id.img_close);
        final TextView btnOk = view.findViewById(R.id.btn_ok);
        final TextView btnRate = view.findViewById(R.id.btn_rate);

        btnRate.setVisibility(View.VISIBLE);

        imgIcon.setImageResource(R.drawable.ic_check_circle_24dp);
        btnOk.setText(R.string.dialog_button_ok);
        // The success text and the rate prompt are joined with a blank line in one centered
        // message.
        txtMessage.setText(getString(toastId) + "\n\n" + getString(R.string.dialog_message_rate));
        txtMessage.setGravity(Gravity.CENTER);
        final AlertDialog dialog = new AlertDialog
                .Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false).setView(view).create();

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok: {
                        // OK may show an interstitial and then closes the dialog. The rate button
                        // leaves the dialog open.
                        final int adChance = getAdChance(200, 3);
                        showInterstitial((AdCallback) null, adChance);
                        dismissDialog();
                    }
                    break;
                    case R.id.btn_rate: {
                        // Opens the store page of this app's own package.
                        PackageUtils.openStore(RingtoneActivity.this, "com.free.bestringtoneapps.ringtonefree");
                    }
                    break;
                    default: {
                        dismissDialog();
                    }
                }
            }

            private void dismissDialog() {
                try {
                    dialog.dismiss();
                } catch (Throwable ignore) {
                }
            }
        };

        btnClose.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
        btnRate.setOnClickListener(listener);

        dialog.show();
    }

    /**
     * Main-thread handler that calls onTick about every 600 ms while running. It is built during
     * activity construction, so it uses the main looper.
     */
    private static class ProgressTicker extends Handler {

        interface TickListener {
            void onTick();
        }

        private boolean running = false;
        private TickListener callback;

        ProgressTicker(TickListener callback) {
            this.callback = callback;
        }

        void start() {
            running = true;
            // Calling handleMessage directly gives an immediate first tick on the calling thread
            // and schedules the next one.
            handleMessage(new Message()); // Kickstart ticker
        }

        @Override
        public void handleMessage(Message msg) {
            // Removing pending messages first keeps at most one tick queued, even when start is
            // called again on each prepare.
            removeMessages(0);
            if (running) {
                Message message = obtainMessage(0);
                // The next tick is queued before onTick runs, so an exception in the listener does
                // not stop the loop.
                sendMessageDelayed(message, 600);
                callback.onTick(); // Ticker event
            }
        }
    }

    /**
     * Fetches the song's download link by id, stores it on song, and saves the file into targetDir
     * under the link's last path segment. Callers must check exists(): the returned File may name
     * a file that was never written, or whose copy failed and was deleted.
     */
    private static class DownloadTask extends AsyncTask<Void, Void, File> {
        private SongModel song;
        private File targetDir;
        private DownloadListener listener;

        interface DownloadListener {
            void onStart();

            void onFinish(File file);
        }

        DownloadTask(SongModel song, File targetDir, DownloadListener listener) {
            this.song = song;
            this.targetDir = targetDir;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected File doInBackground(Void... params) {
            File file = null;
            final String url = ApiUrls.songLinkUrl(song.getId());
            // An empty response returns null without any file work.
            String response = HttpJsonCache.httpGet(url);
            if (!StringUtils.isEmpty(response)) {
                BufferedInputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    final JSONObject object = new JSONObject(response);
                    // optString returns an empty string when the link key is missing, so the file
                    // stays null.
                    final String link = object.optString("link");
                    if (!StringUtils.isEmpty(link)) {
                        song.setUrl(link);
                        final String name = new File(link).getName();
                        file = new File(targetDir, name);
                        // An existing file is returned as it is, without downloading again.
                        if (!file.exists()) {
                            final URL fileUrl = new URL(link);
                            connection = (HttpURLConnection) fileUrl.openConnection();
                            // Connect and read each time out after 15 seconds. A status other than
                            // 200 returns the File without creating it.
                            connection.setConnectTimeout(15000);
                            connection.setReadTimeout(15000);
                            connection.setDoInput(true);
                            connection.connect();
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                input = new BufferedInputStream(connection.getInputStream());
                                output = new FileOutputStream(file);
                                // Copies the body in 16 KiB chunks.
                                StreamUtils.copyStream(input, output, 16 * 1024);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A copy cut short is deleted, so it never passes for a whole download.
                    if (output != null) {
                        file.delete();
                    }
                } finally {
                    // Both streams and the connection are closed on every path, including after an
                    // exception.
                    IoUtils.close(input);
                    IoUtils.close(output);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            // Null means no response or no link. Otherwise the File is returned whether or not it
            // was written.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            // onPostExecute runs on the main thread, so listeners can update the UI and show
            // dialogs.
            deliverResult(file);
        }

        protected void deliverResult(File file) {
            if (listener != null) {
                listener.onFinish(file);
            }
        }
    }

    /**
     * Called only when the user presses OK in showConfirmDialog.
     */
    private interface ConfirmCallback {
        void onConfirm();
    }
}
