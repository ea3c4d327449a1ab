/*
 * Holds an activity, a mode and a value; run shows a long Toast made of a fixed message plus the
 * value's string form, and BridgesTest checks both messages.
 */
package tasks;

import android.widget.Toast;

import com.smart.epay.MainActivity;

/**
 * Tells the user where a saved file went, once the media scanner is done with it: mode 5 for the
 * saved image's path, mode 6 for the saved PDF's File.
 */
public final class ScanResultRunnable implements Runnable {
    public final MainActivity activity;
    public final int mode;
    public final Object value;

    public ScanResultRunnable(MainActivity activity, int mode, Object value) {
        this.activity = activity;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        // Only mode 5 gets the image message; every other mode, 6 included, gets the file message.
        switch (this.mode) {
            case 5:
                // The value is concatenated, so a null value shows as the text null.
                Toast.makeText(this.activity, "تم حفظ الصورة في: " + this.value, Toast.LENGTH_LONG).show();
                return;
            default:
                Toast.makeText(this.activity, "تم حفظ الملف في: " + this.value, Toast.LENGTH_LONG).show();
        }
    }
}
