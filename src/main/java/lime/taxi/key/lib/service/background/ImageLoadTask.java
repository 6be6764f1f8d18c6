package lime.taxi.key.lib.service.background;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lime.taxi.key.lib.service.Session;

/**
 * Asks the session to load an image for an owner; the view is held only weakly while the task
 * waits.
 */
public class ImageLoadTask implements Runnable {

    private int taskId;

    private int ownerId;

    private WeakReference<ImageView> imageViewRef;

    public int getOwnerId()
    {
        return ownerId;
    }

    public WeakReference<ImageView> getImageView()
    {
        return imageViewRef;
    }

    public ImageLoadTask(int ownerId, ImageView imageView, int taskId)
    {
        this.ownerId = ownerId;
        this.taskId = taskId;
        // The view may be collected before delivery, so get() on this reference can return null.
        this.imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void run()
    {
        Session.getInstance().loadImage(ownerId, taskId);
    }

}
