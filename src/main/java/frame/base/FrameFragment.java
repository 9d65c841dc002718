/*
 * A fragment base class that adds a short toast helper.
 */
package frame.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public class FrameFragment extends Fragment {

	public void showToast(String text) {
		// getActivity() is null after detach.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
