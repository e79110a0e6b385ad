/*
 * Shows, on the thread that runs it, a dialog asking the user to accept a call from callerName,
 * and hands the answer to WebRTCManager. Either button sets manager.callAccepted and then calls
 * notifyAll while holding manager.lock, which wakes waitForAcceptance from its lock.wait().
 */
package app.webrtc;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solvevex.android.idoccam.R;

import java.util.regex.Matcher;

public class CallRequestDialog implements Runnable {

  public final WebRTCManager manager;
  public final String callerName;

  public CallRequestDialog(WebRTCManager manager, String callerName) {
    this.manager = manager;
    this.callerName = callerName;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
    builder.setIcon(R.drawable.idoccam_icon100);
    builder.setTitle(manager.context.getString(R.string.call_request_title));
    // quoteReplacement keeps characters such as $ or \ in the caller's name literal; only the
    // first "caller" in the string resource is replaced.
    builder.setMessage(manager.context.getString(R.string.call_request).replaceFirst("caller", Matcher.quoteReplacement(callerName)));
    builder.setNegativeButton(R.string.Decline, new AlertDialog.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        synchronized (manager.lock) {
          manager.callAccepted = false;
          manager.lock.notifyAll();
        }
      }
    });
    builder.setPositiveButton(R.string.Accept, new AlertDialog.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        synchronized (manager.lock) {
          manager.callAccepted = true;
          manager.lock.notifyAll();
        }
      }
    });
    builder.setCancelable(true);
    AlertDialog dialog = builder.create();
    dialog.show();
    // AlertDialog creates its buttons only once show() has run, so the caps change has to come
    // after it.
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false); // Set "All CAPS" to false
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
  }
}
