/*
 * Inflates dialog_unlock and shows the thumbnail loaded from log with price formatted through
 * unlock_price. It enables the coin and video buttons from notEnoughCoins and adNeeded. Either
 * click closes the dialog, then passes the view to unLockListener, which tells the two choices
 * apart by id.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.permission.dialog.BaseDialog;
import app.util.BitmapLoader;

import cn.qz.lolita.avatarfactory.R;

/**
 * Offers to unlock an item, shown by its thumbnail: pay its price in coins (btn_exchange_group) or
 * watch a video (btn_loose_group). A way that is not open now is disabled.
 */
public class UnlockDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Image path handed to BitmapLoader.loadIcon for the thumbnail.
     */
    public final String log;
    /**
     * price and the two flags are read only in onCreate, so the caller sets them before show.
     */
    public int price;
    /**
     * Must not be null: negating it in onCreate unboxes it.
     */
    public Boolean notEnoughCoins = false;
    public Boolean adNeeded = false;
    public View.OnClickListener unLockListener;

    public UnlockDialog(Context context, String log) {
        super(context);
        this.log = log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock);
        ((ImageView) findViewById(R.id.unlock_image)).setImageBitmap(BitmapLoader.loadIcon(getContext(), log));
        ((TextView) findViewById(R.id.unlock_price)).setText(getContext().getString(R.string.unlock_price, price));
        View coins = findViewById(R.id.btn_exchange_group);
        View video = findViewById(R.id.btn_loose_group);
        // A disabled button takes no clicks, so unLockListener only ever hears of the ways that
        // are open.
        coins.setEnabled(!notEnoughCoins);
        video.setEnabled(!adNeeded);
        coins.setOnClickListener(this);
        video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closed before the listener runs, so the listener works with the dialog already gone.
        dismiss();
        if (unLockListener != null) {
            unLockListener.onClick(v);
        }
    }
}
