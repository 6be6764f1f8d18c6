package lime.taxi.key.lib.ngui;

import butterknife.ButterKnife;

/**
 * frmCheckTrip has no views of its own: the base binder binds the trip summary. Subclass binders
 * call its bind first.
 */
public class frmCheckTrip$$ViewBinder<T extends frmCheckTrip> extends frmCheckTripBase$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
