/*
 * Shows a centred, untitled loading dialog with a transparent window background and a dimmed
 * backdrop, built on AutoDismissDialog. Each show stores the caller's callback and installs an
 * internal handler. On dismissal, that handler drops the dialog and calls the stored callback
 * once. Because the dialog reference is cleared on the first dismissal, an instance cannot be
 * shown again afterwards; later show and dismiss calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.free.bestringtoneapps.ringtonefree.R;

import unnamed.AutoDismissDialog.DismissCallback;

public class LoadingDialog {

    private AutoDismissDialog dialog;
    private DismissCallback pendingCallback;

    private final DismissCallback dismissHandler = new DismissCallback() {

        @Override
        public void onDismissed(AutoDismissDialog dismissedDialog) {
            // Dropping the reference is what turns later show and dismiss calls into no-ops.
            dialog = null;

            if (pendingCallback != null) {
                pendingCallback.onDismissed(dismissedDialog);
                pendingCallback = null;
            }
        }
    };

    public LoadingDialog(Context context) {
        this(context, R.layout.dialog_avi_loading);
    }

    public LoadingDialog(Context context, int layoutId) {
        try {
            dialog = new AutoDismissDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutId);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                window.setDimAmount(0.4f);
                window.setAttributes(params);
            }
        } catch (Throwable e) {
            // If setup fails, the instance stays usable but shows nothing; show still records the
            // callback, which then never fires.
            dialog = null;
        }
    }

    public void show(DismissCallback callback, boolean cancelable) {
        // A delay of 0 disables auto-dismiss, so this dialog stays until it is dismissed or, if
        // cancelable, cancelled by the user.
        showDialog(callback, 0, cancelable);
    }

    public void show(DismissCallback callback, long autoDismissDelay) {
        // The timed variant is never cancelable, so only the timer or a call to dismiss ends it.
        showDialog(callback, autoDismissDelay, false);
    }

    private void showDialog(DismissCallback callback, long autoDismissDelay, boolean cancelable) {
        pendingCallback = callback;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setDismissCallback(dismissHandler);
            dialog.setAutoDismissDelay(autoDismissDelay);
            dialog.show();
        }
    }

    public void dismiss() {
        // The isDismissed check skips dialogs that are already gone.
        if (dialog != null && !dialog.isDismissed()) {
            dialog.dismiss();
        }
    }
}
