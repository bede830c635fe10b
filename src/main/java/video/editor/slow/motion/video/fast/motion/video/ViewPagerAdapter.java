/*
 * Supplies the ten tool pages of a tabbed pager. getItem creates a fragment for a position and
 * getPageTitle gives its tab label, both through the same 0 to 9 chain, while getCount fixes the
 * range. A tab's title and content are paired only by index, so the two chains must keep the same
 * order; moving a branch in one without the other mislabels pages.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import video.editor.slow.motion.video.fast.motion.video.Fragment.AudioVideoMixerFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.ExtractFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.FastMotionFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.SlowMotionFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.VideoCutterFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.VideoMuteFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.VideoResizeFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.VideoRotateFragment;
import video.editor.slow.motion.video.fast.motion.video.Fragment.VideoToImageFragmentss;
import video.editor.slow.motion.video.fast.motion.video.Fragment.VideoToImageSeriesFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The given fragment manager holds the created pages; FragmentPagerAdapter calls getItem only
     * when the manager has no fragment for that position yet.
     */
    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        if (i == 0) {
            fragment = new AudioVideoMixerFragment();
        } else if (i == 1) {
            fragment = new FastMotionFragment();
        } else if (i == 2) {
            fragment = new SlowMotionFragment();
        } else if (i == 3) {
            fragment = new VideoRotateFragment();
        } else if (i == 4) {
            fragment = new VideoResizeFragment();
        } else if (i == 5) {
            fragment = new VideoCutterFragment();
        } else if (i == 6) {
            fragment = new VideoMuteFragment();
        } else if (i == 7) {
            fragment = new ExtractFragment();
        } else if (i == 8) {
            fragment = new VideoToImageFragmentss();
        } else if (i == 9) {
            fragment = new VideoToImageSeriesFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of branches in getItem and getPageTitle; raising it without adding
        // branches yields null pages and null titles.
        return 10;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String tabText = null;
        if (i == 0) {
            tabText = "Audio Video Mixer";
        } else if (i == 1) {
            tabText = "Fast Motion";
        } else if (i == 2) {
            tabText = "Slow Motion";
        } else if (i == 3) {
            tabText = "Video Rotate";
        } else if (i == 4) {
            tabText = "Video Resize";
        } else if (i == 5) {
            tabText = "Video cutter";
        } else if (i == 6) {
            tabText = "Video Mute";
        } else if (i == 7) {
            tabText = "Extract Audio";
        } else if (i == 8) {
            tabText = "Video To Image ";
        } else if (i == 9) {
            tabText = "Video To Image Series";
        }
        return tabText;
    }
}
