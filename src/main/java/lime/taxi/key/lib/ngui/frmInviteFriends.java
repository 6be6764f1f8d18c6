/*
 * Shows the referral bonus text and the user's inviter code. Tapping the code copies a full invite
 * message to the clipboard, and the invite button sends the same message through the system share
 * chooser. The session and config fields are read when the activity object is constructed. So the
 * bonus text, the code and the message body come from that snapshot, while the share subject is
 * read from the session at click time. onCreate must set the layout and bind views before any
 * listener or text is attached.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.PromoScheduler;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmInviteFriends extends BaseActivity {
    @Bind(R.id.tvInfoInvite) TextView tvInfoInvite;
    @Bind(R.id.tvPromoCode) TextView tvPromoCode;
    @Bind(R.id.llInviteTitle) LinearLayout llInviteTitle;
    @Bind(R.id.btnCancel) Button btnCancel;
    @Bind(R.id.btnInvite) Button btnInvite;
    Session session = Session.getInstance();
    /**
     * Captured once per instance, so a config the session replaces later is not seen by this
     * field.
     */
    ParamRespConfig config = this.session.getSettings().getCurrentConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frminvitefriends);
        // Must follow setContentView: binding looks the ids up in the inflated layout, and before
        // it every view field is null.
        ButterKnife.bind(this, this);
        this.tvInfoInvite.setText(Html.fromHtml(this.config.getBonusInfoRef().getRefBonusInviterInfo()));
        // Declared final so the anonymous click listener below can capture it for the snackbar
        // text.
        final String promoCode = this.config.getClientInfo().getRefInviterCode();
        this.tvPromoCode.setText(promoCode);
        this.tvPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) frmInviteFriends.this.getSystemService(Context.CLIPBOARD_SERVICE);
                String messageText = frmInviteFriends.this.buildInviteMessage();
                // The clipboard gets the whole formatted message, while the snackbar only names
                // the code itself.
                clipboard.setText(messageText);
                SnackbarHelper.showSnackbarText(frmInviteFriends.this.llInviteTitle, frmInviteFriends.this.getString(R.string.frminvitefriends_promocodecopiedtoclipboard, promoCode));
            }
        });
        this.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmInviteFriends.this.finish();
            }
        });
        setupShareButton();
        // A saved state exists only when the activity is recreated, for example after rotation, so
        // the opening is logged once per fresh launch.
        if (savedInstanceState == null) {
            getSession().getAnalyticsTracker().logInviteFormOpened();
        }
    }

    private void setupShareButton() {
        View.OnClickListener shareButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmInviteFriends.this.getSession().getAnalyticsTracker().logInviteSubmit("other");
                PromoScheduler.suppressPromo();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Unlike the body, the subject is fetched from the session's current config at
                // click time.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, frmInviteFriends.this.getSession().getSettings().getCurrentConfig().getBonusInfoRef().getRefBonusInviteInfoSubj());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, frmInviteFriends.this.buildInviteMessage());
                sharingIntent.setType("text/plain");
                // Wrapping the intent in a chooser shows the app picker with this title on each
                // click.
                frmInviteFriends.this.startActivity(Intent.createChooser(sharingIntent, frmInviteFriends.this.getString(R.string.frminvitefriends_invitefriends_title)));
            }
        };
        Drawable shareIcon = getResources().getDrawable(R.drawable.share);
        // SRC_IN keeps the icon's shape and paints its opaque pixels in the theme's inverse text
        // colour.
        shareIcon.setColorFilter(getResources().getColor(R.color.theme_text_primary_inverse), PorterDuff.Mode.SRC_IN);
        this.btnInvite.setCompoundDrawablesWithIntrinsicBounds(null, null, shareIcon, null);
        this.btnInvite.setOnClickListener(shareButtonClickListener);
    }

    // The message template may reference the inviter code up to four times.
    private String buildInviteMessage() {
        // Every argument is the same code, so each %s in the template gets it. For example, "Code
        // %s, again %s" with code AB12 gives "Code AB12, again AB12". Unused arguments are
        // ignored, but a fifth %s would throw MissingFormatArgumentException.
        return String.format(this.config.getBonusInfoRef().getRefBonusInviteInfoBody(), this.config.getClientInfo().getRefInviterCode(), this.config.getClientInfo().getRefInviterCode(), this.config.getClientInfo().getRefInviterCode(), this.config.getClientInfo().getRefInviterCode());
    }
}
