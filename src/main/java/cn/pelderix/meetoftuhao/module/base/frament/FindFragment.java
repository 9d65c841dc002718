package cn.pelderix.meetoftuhao.module.base.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;

/**
 * Content of the discover home. The feed itself is not in this app's source: the page only tells
 * its activity that loading has finished (onRefresh(1)).
 */
public class FindFragment extends Fragment {

    public static FindFragment newInstance(int position) {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_find_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((OnRefreshProgressListener) getActivity()).onRefresh(1);
    }

    /**
     * Values: -3 topic pictures, -2 same-city circle, -1 new feel, 1 loading finished.
     */
    public interface OnRefreshProgressListener {
        void onRefresh(int position);
    }
}
