/*
 * A Dialog that can dismiss itself after a set delay and reports its dismissal through a one-shot
 * callback. It always keeps its own OnDismissListener installed to track a dismissed flag, and
 * calls any listener given by the caller from inside it. show clears the flag and schedules the
 * delayed dismiss; dismiss cancels that timer.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class AutoDismissDialog extends Dialog {

    public interface DismissCallback {

        void onDismissed(AutoDismissDialog dialog);
    }

    private DialogInterface.OnDismissListener userDismissListener;

    private boolean dismissed = false;

    private long autoDismissDelay;

    private DismissCallback dismissCallback;

    /**
     * Posts the timed dismiss to the looper of the thread that constructs the dialog.
     */
    private final Handler handler = new Handler();

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismissed = true;
            if (userDismissListener != null) {
                userDismissListener.onDismiss(dialog);
            }
        }

    };

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public AutoDismissDialog(Context context) {
        super(context);
        // Passing null here still installs the internal listener through the override below, so
        // the dismissed flag is tracked from the start.
        setOnDismissListener(null);
    }

    @Override
    public void show() {
        // Shown again after a dismissal, it can be dismissed again.
        dismissed = false;
        super.show();
        scheduleAutoDismiss();
    }

    @Override
    public void dismiss() {
        // Cancels any pending auto-dismiss first, whether this dismissal is manual or timed, so
        // one show cannot lead to a second timed dismissal.
        handler.removeCallbacks(dismissRunnable);
        if (!isDismissed()) {
            try {
                super.dismiss();
            } catch (Throwable e) {
              e.printStackTrace();
            }
            if (dismissCallback != null) {
                dismissCallback.onDismissed(this);
                // Cleared after one call, so each setDismissCallback is reported at most once.
                dismissCallback = null;
            }
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The platform always gets the internal listener; the caller's listener, possibly null, is
        // only called from inside it.
        super.setOnDismissListener(dismissListener);
        userDismissListener = listener;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setAutoDismissDelay(long delay) {
        autoDismissDelay = delay;
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    private void scheduleAutoDismiss() {
        // A delay of zero or less, the default, means the dialog stays until it is dismissed by
        // hand.
        if (autoDismissDelay > 0) {
            handler.postDelayed(dismissRunnable, autoDismissDelay);
        }
    }
}
