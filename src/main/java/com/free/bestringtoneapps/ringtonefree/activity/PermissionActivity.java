/*
 * Base activity that gates a subclass's content behind runtime permissions and offers a dialog for
 * the system write-settings grant. Subclasses call checkPermissionsAndLoad and override
 * showContent, and they may override getPermissions and getPermissionMessage. The check either
 * calls showContent(true) at once or shows a dialog, which requests the permissions under code
 * 6003 or opens app settings. onRequestPermissionsResult answers that code with whether all were
 * granted, and closing the dialog calls showContent(false).
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.R;

import unnamed.ActivityUtils;
import unnamed.PermissionUtils;

public class PermissionActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every subclass instance, after SuperActivity's setup in super.onCreate.
        NativeLoader.native_setup(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results reaching a destroyed activity are ignored, keeping showContent from updating its
        // views.
        if (!ActivityUtils.isDestroyed(this)) {
            // 6003 must match the code passed to requestPermissions below; other request codes are
            // ignored here.
            if (requestCode == 6003) {
                showContent(PermissionUtils.isAllGranted(this, permissions, grantResults));
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to show content on true or a fallback on false.
     */
    protected void showContent(boolean show) {

    }

    /**
     * Storage read and write by default; the check, the dialog and the request all use whatever an
     * override returns.
     */
    protected String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    protected String getPermissionMessage() {
        return getString(R.string.dialog_message_grant_permission);
    }

    protected void checkPermissionsAndLoad() {
        if (PermissionUtils.hasPermissions(this, getPermissions())) {
            showContent(true);
        } else {
            showPermissionDialog();
        }
    }

    protected void showPermissionDialog() {
        // false when the permissions can no longer be requested and must be granted in the app settings
        final boolean canRequest = PermissionUtils.canRequestPermissions(this, getPermissions());
        View permissionView = getLayoutInflater().inflate(R.layout.dialog_layout_permissions_view, null, false);

        TextView textTitle = permissionView.findViewById(R.id.text_title);
        View textHint = permissionView.findViewById(R.id.text_hint);
        View buttonClose = permissionView.findViewById(R.id.img_close);
        TextView buttonOk = permissionView.findViewById(R.id.btn_ok);

        textTitle.setText(getPermissionMessage());
        // When requests are no longer possible, the hint is shown and OK becomes a settings button
        // instead of allow.
        textHint.setVisibility(canRequest ? View.GONE : View.VISIBLE);
        buttonOk.setText(canRequest ? R.string.dialog_button_allow : R.string.mp_dialog_button_settings);

        // Non-cancelable, so only the close or OK view leaves it, and each one dismisses before
        // acting.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(permissionView)
                .setCancelable(false)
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
                        if (canRequest) {
                            // Runtime requests exist only from API 23; on older versions the OK
                            // click just dismisses the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ActivityCompat.requestPermissions(PermissionActivity.this, getPermissions(), 6003);
                            }
                        } else {
                            try {
                                // Opens this app's details page in system settings. The result is
                                // not awaited, so content stays unchanged until
                                // checkPermissionsAndLoad runs again, as DownloadedActivity's
                                // try-again button does.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Throwable e) {
                                //ignore
                            }
                        }
                        break;
                    case R.id.img_close:
                        // Closing reports denial so the subclass can show its fallback; the
                        // fall-through into default only breaks.
                        showContent(false);
                    default:
                        break;
                }

            }
        };
        buttonClose.setOnClickListener(onClickListener);
        buttonOk.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Shares the permission dialog's layout but sets only its title. OK opens the system
     * write-settings screen for this package and close just dismisses. Nothing reports back, so
     * MainActivity's requestReset checks the grant again on each reset.
     */
    protected void showWriteSettingsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_permissions_view, null, false);

        TextView textTitle = dialogView.findViewById(R.id.text_title);
        View buttonClose = dialogView.findViewById(R.id.img_close);
        TextView buttonOk = dialogView.findViewById(R.id.btn_ok);
        textTitle.setText(R.string.dialog_message_write_setting);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setView(dialogView)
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
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Throwable e) {
                            //ignore
                        }
                        break;
                }
            }
        };
        buttonClose.setOnClickListener(onClickListener);
        buttonOk.setOnClickListener(onClickListener);
        dialog.show();
    }
}
