/*
 * Runs the home screen: a navigation drawer, five buttons that open ringtone lists, and back
 * handling that mixes interstitial ads, an exit screen and a rate prompt. List buttons start
 * SongActivity with a title, an action id and sometimes a category id, or they start
 * CategoriesActivity. Drawer items open store, publisher and policy pages, the downloaded list or
 * feedback, or they reset the default ringtone, alarm or notification sound. A reset needs the
 * system write-settings grant, then a confirmation. It restores the URI stored under a matching
 * preference key, or the system default, and ends in a success dialog. onResume rereads those keys
 * so that only resets with something stored are shown.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdCallback;
import com.free.bestringtoneapps.ringtonefree.R;

import unnamed.PackageUtils;
import unnamed.PrefUtils;
import unnamed.RingtoneUtils;
import unnamed.StringUtils;

public class MainActivity extends PermissionActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Kept as a field so refreshResetMenu can reach the drawer menu on each resume.
     */
    protected NavigationView navigationView;
    /**
     * Closed on every drawer selection before the chosen action runs.
     */
    protected DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // Brings the toolbar toggle icon in line with the drawer's current open or closed state
        // once the listener is attached.
        drawerToggle.syncState();

        findViewById(R.id.btn_ringtone_hot).setOnClickListener(this);
        findViewById(R.id.btn_ringtone_new).setOnClickListener(this);
        findViewById(R.id.btn_ringtone_most_download).setOnClickListener(this);
        findViewById(R.id.btn_ringtone_iphone).setOnClickListener(this);
        findViewById(R.id.btn_ringtone_cate).setOnClickListener(this);

        // Ads are initialized before the banner is requested.
        initAds();
        showBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the write-settings screen or from a reset
        // updates which reset items show.
        refreshResetMenu();
    }

    @Override
    public void onBackPressed() {
        // An ad on screen is dismissed first. Otherwise an interstitial is shown when
        // canShowInterstitial(20, 3) allows it and one is loaded. If neither applies, the rate
        // dialog appears.
        if (isAdShowing()) {
            hideAd();
        } else if (canShowInterstitial(20, 3)
                && isInterstitialLoaded()) {
            showInterstitial(new AdCallback() {
                @Override
                public void onAdClosed() {
                    // ExitActivity starts only from onAdClosed, so back without a loaded
                    // interstitial never reaches the exit screen.
                    startActivity(new Intent(MainActivity.this, ExitActivity.class));
                    finish();
                }
            });
        } else {
            showRateDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Each list button opens SongActivity keyed by an action id; the categories button opens
        // CategoriesActivity instead.
        switch (view.getId()) {
            case R.id.btn_ringtone_hot:
                startActivity(new Intent(this, SongActivity.class)
                        .putExtra("extra_title", getApplicationContext().getString(R.string.label_ringtone_hot))
                        .putExtra("extra_action_id", 1008));
                break;
            case R.id.btn_ringtone_most_download:
                startActivity(new Intent(this, SongActivity.class)
                        .putExtra("extra_title", getApplicationContext().getString(R.string.label_ringtone_most_download))
                        .putExtra("extra_action_id", 1007));
                break;
            // The new and iPhone lists share action id 1006 and differ only by extra_cate_id, 49
            // versus 35.
            case R.id.btn_ringtone_new:
                startActivity(new Intent(this, SongActivity.class)
                        .putExtra("extra_title", getApplicationContext().getString(R.string.label_ringtone_new))
                        .putExtra("extra_action_id", 1006)
                        .putExtra("extra_cate_id", 49));
                break;
            case R.id.btn_ringtone_iphone:
                startActivity(new Intent(this, SongActivity.class)
                        .putExtra("extra_title", getApplicationContext().getString(R.string.label_ringtone_iphone))
                        .putExtra("extra_action_id", 1006)
                        .putExtra("extra_cate_id", 35));
                break;
            case R.id.btn_ringtone_cate:
                startActivity(new Intent(this, CategoriesActivity.class));
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer closes first so it is not left open once another screen or dialog appears.
        drawerLayout.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.drawer_favorite:
                // The favorite item opens the store page of this app's own package.
                PackageUtils.openStore(this, "com.free.bestringtoneapps.ringtonefree");
                break;
            case R.id.drawer_moreapp:
                PackageUtils.openMoreApps(this, getString(R.string.text__publisher_name));
                break;
            case R.id.drawer_ringtone_downloaded:
                startActivity(new Intent(this, DownloadedActivity.class));
                break;
            case R.id.drawer_policy:
                PackageUtils.openPolicy(this, getString(R.string.text_publisher_policy));
                break;
            // All three reset items go through requestReset and differ only in the RingtoneManager
            // type passed.
            case R.id.drawer_reset_ringtone:
                requestReset(RingtoneManager.TYPE_RINGTONE);
                break;
            case R.id.drawer_reset_alarm:
                requestReset(RingtoneManager.TYPE_ALARM);
                break;
            case R.id.drawer_feedback:
                sendFeedbackEmail();
                break;
            case R.id.drawer_reset_notification:
                requestReset(RingtoneManager.TYPE_NOTIFICATION);
                break;
        }

        // Returning false leaves the tapped item unhighlighted, since NavigationView marks an item
        // as selected only when the listener returns true.
        return false;
    }

    /**
     * Exit finishes this activity, while OK opens the store page and leaves the activity running.
     */
    private void showRateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.drawer_title_vote)
                .setMessage(R.string.dialog_message_rate)
                .setNegativeButton(R.string.dialog_button_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PackageUtils.openStore(MainActivity.this, "com.free.bestringtoneapps.ringtonefree");
                    }
                })
                .create();
        styleDialog(dialog, getDialogColor());
        dialog.show();
    }

    private void refreshResetMenu() {
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            // Any throwable while reading the menu or preferences is swallowed, leaving the items'
            // visibility as it was.
            try {
                if (menu != null) {
                    MenuItem menuItemReset = menu.findItem(R.id.drawer_reset_ringtone);
                    MenuItem menuItemResetNotification = menu.findItem(R.id.drawer_reset_notification);
                    MenuItem menuItemResetAlarm = menu.findItem(R.id.drawer_reset_alarm);

                    // Each reset item is visible only when its preference key holds a non-empty
                    // string; a missing key reads as the null default and hides the item.
                    if (menuItemReset != null) {
                        menuItemReset.setVisible(!StringUtils.isEmpty(PrefUtils.getString(this, "DEFAULT_RINGTONE", null)));
                    }

                    if (menuItemResetNotification != null) {
                        menuItemResetNotification.setVisible(!StringUtils.isEmpty(PrefUtils.getString(this, "DEFAULT_NOTIFICATION", null)));
                    }

                    if (menuItemResetAlarm != null) {
                        menuItemResetAlarm.setVisible(!StringUtils.isEmpty(PrefUtils.getString(this, "DEFAULT_ALARM", null)));
                    }
                }
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Changing a default sound needs the write-settings grant. Before API 23 canWrite stays true,
     * so only newer devices can be routed to the settings dialog first.
     */
    private void requestReset(final int type) {
        boolean canWrite = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(this);
        }
        if (!canWrite) {
            showWriteSettingsDialog();
        } else {
            showResetConfirmDialog(type);
        }
    }

    /**
     * Picks icon and message by type; any type other than notification or alarm gets the
     * phone-ringtone styling.
     */
    private void showResetConfirmDialog(final int type) {
        View resetView = getLayoutInflater().inflate(R.layout.dialog_confirm_view, null, false);

        final ImageView imageView = resetView.findViewById(R.id.img_icon);
        TextView textTitle = resetView.findViewById(R.id.text_title);
        View buttonClose = resetView.findViewById(R.id.img_close);
        TextView buttonOk = resetView.findViewById(R.id.btn_ok);

        if (type == RingtoneManager.TYPE_NOTIFICATION) {
            imageView.setImageResource(R.drawable.ic_set_as_notification_layer);
            textTitle.setText(R.string.dialog_message_reset_notification);
        } else if (type == RingtoneManager.TYPE_ALARM) {
            imageView.setImageResource(R.drawable.ic_set_as_alarm_layer);
            textTitle.setText(R.string.dialog_message_reset_alarm);
        } else {
            imageView.setImageResource(R.drawable.ic_set_as_phone_ringtone_layer);
            textTitle.setText(R.string.dialog_message_reset_ringtone);
        }

        // Close and OK share one listener, which always dismisses first and resets only when OK
        // was tapped.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(resetView)
                .create();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                    //ignore
                }
                switch (view.getId()) {
                    case R.id.btn_ok:
                        reset();
                        break;
                }
            }

            private void reset() {
                try {
                    // The defaults cover TYPE_RINGTONE; for example, TYPE_ALARM switches to key
                    // DEFAULT_ALARM and the alarm toast text.
                    String prefKey = "DEFAULT_RINGTONE";
                    int toastResetStringID = R.string.toast_reset_ringtone_successfully;
                    if (type == RingtoneManager.TYPE_NOTIFICATION) {
                        prefKey = "DEFAULT_NOTIFICATION";
                        toastResetStringID = R.string.toast_reset_notification_successfully;
                    } else if (type == RingtoneManager.TYPE_ALARM) {
                        prefKey = "DEFAULT_ALARM";
                        toastResetStringID = R.string.toast_reset_alarm_successfully;
                    }
                    String uriAsString = PrefUtils.getString(MainActivity.this, prefKey, null);
                    Uri uri = null;
                    // A stored URI is used only when its string is non-empty and RingtoneUtils
                    // still finds the file. Otherwise, for example after the file was deleted, the
                    // system default for the type is set.
                    if (!StringUtils.isEmpty(uriAsString)) {
                        Uri storedUri = Uri.parse(uriAsString);
                        if (RingtoneUtils.isExistingFile(MainActivity.this, storedUri)) {
                            uri = storedUri;
                        }
                    }
                    if (uri == null) {
                        uri = RingtoneUtils.getDefaultUri(type);
                    }
                    // A throwable here is swallowed, so a failed write shows no success dialog.
                    RingtoneUtils.setDefaultRingtoneUri(MainActivity.this, type, uri);
                    showResetSuccessDialog(toastResetStringID);
                } catch (Throwable throwable) {
                    //ignore
                }
            }
        };
        buttonClose.setOnClickListener(onClickListener);
        buttonOk.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Reuses the confirm layout as a non-cancelable notice, so only the close or OK view can
     * dismiss it.
     */
    private void showResetSuccessDialog(int stringId) {
        View resetView = getLayoutInflater().inflate(R.layout.dialog_confirm_view, null, false);

        ImageView imageView = resetView.findViewById(R.id.img_icon);
        TextView textTitle = resetView.findViewById(R.id.text_title);
        View buttonClose = resetView.findViewById(R.id.img_close);
        TextView buttonOk = resetView.findViewById(R.id.btn_ok);

        imageView.setImageResource(R.drawable.ic_check_circle_24dp);
        textTitle.setText(stringId);
        textTitle.setGravity(Gravity.CENTER);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setView(resetView)
                .create();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_ok:
                        // Only OK requests an interstitial, with no callback, and the dialog is
                        // dismissed afterwards in both cases.
                        showInterstitial(null);
                        break;
                }

                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                    //ignore
                }
            }
        };
        buttonClose.setOnClickListener(onClickListener);
        buttonOk.setOnClickListener(onClickListener);
        dialog.show();
    }
}
