package lime.taxi.key.lib.service.background;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lime.taxi.key.lib.service.Session;

/**
 * Asks the session to load the picture of a car; the view is held only weakly while the task
 * waits.
 */
public class ImageLoadTask implements Runnable {

    private int kind;

    private int autoId;

    private WeakReference<ImageView> imageViewRef;

    public int getAutoId()
    {
        return autoId;
    }

    public WeakReference<ImageView> getImageView()
    {
        return imageViewRef;
    }

    public ImageLoadTask(int autoId, ImageView imageView, int kind)
    {
        this.autoId = autoId;
        this.kind = kind;
        // The view may be collected before delivery, so get() on this reference can return null.
        this.imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void run()
    {
        Session.getInstance().loadImage(autoId, kind);
    }

}
