/*
 * Speech-bubble tooltip window shown next to an anchor view, holding HTML-formatted text and, in
 * one variant, a list fed by a StoreCostInfoAdapter. Each show method fills the text and measures
 * the content. It then places the tooltip right of the anchor, left of it, or against the screen's
 * right edge, picks the matching bubble image and padding, sets the vertical position and shows
 * it. Through the static currentPopup, each show method dismisses the tooltip shown before it, and
 * the shared dismiss listener clears the field again. Any touch closes the tooltip.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TooltipPopup extends PopupWindow {
    /**
     * One listener instance shared by every popup; it clears currentPopup when any popup that uses
     * it closes.
     */
    public static final PopupWindow.OnDismissListener dismissListener = new DismissListener();
    public final TextView   textView;
    public final Context    context;
    public final ImageView  imageView;
    /**
     * Set only by the list constructor; with the plain constructor both stay null, and
     * showListTooltip skips the list when recyclerView is null.
     */
    public StoreCostInfoAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * The tooltip last shown by one of the show methods, or null after it closes; used to keep one
     * on screen at a time.
     */
    public static TooltipPopup currentPopup = null;

    public TooltipPopup (Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent, so the root has no layout params until a show method assigns
        // them.
        View layout = LayoutInflater.from( context ).inflate( LayoutIds.tooltip_popup, null, false );
        setContentView( layout );
        textView = layout.findViewById( ViewIds2.textview );
        imageView = layout.findViewById(ViewIds2.imageview);
        // An empty ColorDrawable makes the window background transparent; the visible bubble comes
        // from imageView's background.
        setBackgroundDrawable( new ColorDrawable());
        // Not focusable, so the window underneath keeps focus and key input; touchable and
        // outside-touchable so that taps anywhere reach the interceptor below.
        setFocusable( false );
        setTouchable( true );
        setOutsideTouchable(true);
        setWidth( WindowManager.LayoutParams.WRAP_CONTENT );
        setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
        // Any touch, on the tooltip or outside it, dismisses it; returning false leaves the event
        // to normal handling.
        setTouchInterceptor( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        } );

        // The shared listener clears currentPopup when this popup closes by any route.
        setOnDismissListener(dismissListener);


    }

    /**
     * Same window setup as the plain constructor, but inflates the layout that also holds the
     * recycler list and keeps the adapter for showListTooltip.
     */
    public TooltipPopup(Context context, StoreCostInfoAdapter adapter){
        super( context );
        this.context = context;
        View layout = LayoutInflater.from( context ).inflate( LayoutIds.tooltip_popup_recycler, null, false );
        setContentView( layout );
        textView = layout.findViewById( ViewIds2.textview );
        imageView = layout.findViewById(ViewIds2.imageview);
        recyclerView = layout.findViewById(ViewIds2.toolpit_recycler);
        setBackgroundDrawable( new ColorDrawable());
        setFocusable( false );
        setTouchable( true );
        setOutsideTouchable(true);
        setWidth( WindowManager.LayoutParams.WRAP_CONTENT );
        setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
        setTouchInterceptor( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        } );

        setOnDismissListener(dismissListener);
        this.adapter = adapter;
    }

    /**
     * For a tooltip placed to the left of the anchor; the wider 25dp padding goes on the right,
     * the side facing the anchor.
     */
    public final void applyLeftBubbleStyle() {
        imageView.setBackgroundResource(DrawableResources.bg_speech_bubble_left);
        textView.setPadding(
            (int) context.getResources().getDimension(DimenIds.pixel_10dp),
            (int) context.getResources().getDimension(DimenIds.pixel_10dp),
            (int) context.getResources().getDimension(DimenIds.pixel_25dp),
            (int) context.getResources().getDimension(DimenIds.pixel_10dp)
        );
    }

    /**
     * For a tooltip to the right of the anchor or pinned to the screen's right edge; here the 25dp
     * padding moves to the left side.
     */
    public final void applyRightBubbleStyle() {
        imageView.setBackgroundResource(DrawableResources.bg_speech_bubble_right);
        textView.setPadding(
            (int) context.getResources().getDimension(DimenIds.pixel_25dp),
            (int) context.getResources().getDimension(DimenIds.pixel_10dp),
            (int) context.getResources().getDimension(DimenIds.pixel_10dp),
            (int) context.getResources().getDimension(DimenIds.pixel_10dp)
        );
    }

    /**
     * Shows HTML text beside the anchor, aligned with the anchor's top when it fits below that
     * line, otherwise aligned with its bottom.
     */
    public void showHtmlTooltip(final View anchor, final String text) {
        // Newlines are removed before legacy-mode HTML parsing, so any line break has to come from
        // markup such as <br>.
        textView.setText( Html.fromHtml(text.replace("\n", ""), Html.FROM_HTML_MODE_LEGACY));
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Anchor bounds in screen coordinates, checked below against the display size.
        Rect rect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        View popUp = getContentView();
        ViewGroup.LayoutParams layoutParams = popUp.getLayoutParams();
        // The first show finds no params on the unparented root, so wrap-content params are
        // supplied before measuring.
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popUp.setLayoutParams( layoutParams );
        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT );
        int popUpwidth = popUp.getMeasuredWidth();
        int popUpheight = popUp.getMeasuredHeight();
        int shiftX = 0;
        int shiftY = 0;
        // Horizontal choice, for example on a 1080-pixel-wide screen with a 300-wide popup: an
        // anchor at 200-300 fits to the right (300+300 ≤ 1080), so x = 300. An anchor at 800-900
        // overflows (1200 > 1080), and 800-300 = 500 > 0, so x = 500 with the left bubble. An
        // anchor at 100-1000 overflows and 100-300 = -200 ≤ 0, so the popup is pinned at 1080-300
        // = 780 with the right bubble.
        if (rect.right + popUpwidth > size.x) {
            shiftX = rect.left - popUpwidth;
            if (shiftX <= 0) {
                shiftX = size.x - popUpwidth;
                applyRightBubbleStyle();
            } else {
                applyLeftBubbleStyle();
            }
        } else {
            shiftX = rect.right;
            applyRightBubbleStyle();
        }


        // Measured again because the bubble style just changed the text padding, which can change
        // the height.
        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popUpheight = popUp.getMeasuredHeight();
        // For example, on a screen 1920 high with an anchor at 1700-1760 and a popup 400 high:
        // 1700+400 > 1920, so y = 1760-400 = 1360 and the bubble image is flipped; an anchor at
        // 500-560 gives y = 500.
        if(rect.top + popUpheight > size.y) {
            shiftY = rect.bottom - popUpheight;
            imageView.setScaleY(-1f);
        } else {
            shiftY = rect.top;
        }
        // Dismissing the old tooltip runs the shared listener, which sets currentPopup to null, so
        // the new value must be assigned after this step.
        if(TooltipPopup.currentPopup != null) {
            TooltipPopup.currentPopup.dismiss();
        }
        currentPopup = this;
        this.showAtLocation( anchor, Gravity.NO_GRAVITY, shiftX, shiftY );
    }
    /**
     * Energy refill tooltip: formats the message from time and energy with the context parameter,
     * caps the text at 440dp and centers it. Horizontal placement matches showHtmlTooltip, but the
     * tooltip always sits above the anchor with the bubble flipped.
     */
    public void showEnergyRefillTooltip(Context context, final View anchor, String time, String energy) {
        textView.setMaxWidth((int)context.getResources().getDimension(DimenIds.pixel_440dp));
        textView.setGravity( Gravity.CENTER);
        String message = context.getResources().getString( StringIds.energy_refill_time_msg, time, energy.replace("\n", "") );
        textView.setText( Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        View popUp = getContentView();
        ViewGroup.LayoutParams layoutParams = popUp.getLayoutParams();

        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popUp.setLayoutParams( layoutParams );
        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT );
        int popUpwidth = popUp.getMeasuredWidth();
        int popUpheight = popUp.getMeasuredHeight();
        int shiftX = 0;
        int shiftY = 0;
        if (rect.right + popUpwidth > size.x) {
            shiftX = rect.left - popUpwidth;
            if (shiftX <= 0) {
                shiftX = size.x - popUpwidth;
                applyRightBubbleStyle();
            } else {
                applyLeftBubbleStyle();
            }
        } else {
            shiftX = rect.right;
            applyRightBubbleStyle();
        }


        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popUpheight = popUp.getMeasuredHeight();
        imageView.setScaleY(-1f);
        shiftY = rect.top;
        // The popup's bottom meets the anchor's bottom: anchor top 500, height 60 and a popup 200
        // high give y = 500 - (200 - 60) = 360, so the popup spans 360 to 560.
        shiftY -= ( popUpheight - anchor.getHeight());
        if(TooltipPopup.currentPopup != null) {
            TooltipPopup.currentPopup.dismiss();
        }
        currentPopup = this;
        this.showAtLocation( anchor, Gravity.NO_GRAVITY, shiftX, shiftY );
    }


    /**
     * Like showEnergyRefillTooltip but with the skill message and a 240dp width; resources are
     * read from the constructor's context, not from the parameter.
     */
    public void showSkillInfoTooltip(Context context, final View anchor, String name, String desc) {
        textView.setMaxWidth((int)this.context.getResources().getDimension(DimenIds.pixel_240dp));
        textView.setGravity( Gravity.CENTER);
        String message = this.context.getResources().getString( StringIds.skill_info_msg, name, desc.replace("\n", "") );
        textView.setText( Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        View popUp = getContentView();
        ViewGroup.LayoutParams layoutParams = popUp.getLayoutParams();

        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popUp.setLayoutParams( layoutParams );
        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT );
        int popUpwidth = popUp.getMeasuredWidth();
        int popUpheight = popUp.getMeasuredHeight();
        int shiftX = 0;
        int shiftY = 0;
        if (rect.right + popUpwidth > size.x) {
            shiftX = rect.left - popUpwidth;
            if (shiftX <= 0) {
                shiftX = size.x - popUpwidth;
                applyRightBubbleStyle();
            } else {
                applyLeftBubbleStyle();
            }
        } else {
            shiftX = rect.right;
            applyRightBubbleStyle();
        }


        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popUpheight = popUp.getMeasuredHeight();
        imageView.setScaleY(-1f);
        shiftY = rect.top;
        // The popup's bottom meets the anchor's vertical middle (the integer half of its height):
        // anchor top 500, height 60 and a popup 200 high give y = 500 - (200 - 30) = 330, ending
        // at 530.
        shiftY -= ( popUpheight - ( anchor.getHeight()/2 ) );
        if(TooltipPopup.currentPopup != null) {
            TooltipPopup.currentPopup.dismiss();
        }
        currentPopup = this;
        this.showAtLocation( anchor, Gravity.NO_GRAVITY, shiftX, shiftY );
    }

    /**
     * Plain-text tooltip with the adapter's list: the text is stripped of newlines, shown as is
     * and underlined, and the tooltip sits above the anchor.
     */
    public void showListTooltip(Context context, final View anchor, String text) {
        String strippedText = text.replace("\n", "");
        textView.setText( Html.fromHtml(context.getResources().getString( StringIds.xlab_limit_msg, strippedText, "" ), Html.FROM_HTML_MODE_LEGACY) );
        textView.setText(strippedText);
        textView.setMaxWidth((int) context.getResources().getDimension(DimenIds.pixel_240dp));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        int listWidth = 0;
        int listHeight = 0;
        // Only the list constructor sets recyclerView; with the plain one the list steps are
        // skipped and both list sizes stay 0.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // The list's current laid-out size, which is 0 before it has been through a layout
            // pass.
            listWidth = recyclerView.getWidth();
            listHeight = recyclerView.getHeight();
        }
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        View popUp = getContentView();
        ViewGroup.LayoutParams layoutParams = popUp.getLayoutParams();
        // Unlike in the other show methods, the fallback params take the list size plus the text
        // view's current size.
        if (layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(
                listWidth + textView.getWidth(),
                listHeight + textView.getHeight()
            );
        }
        popUp.setLayoutParams( layoutParams );
        popUp.measure(listWidth + textView.getWidth(), listHeight);
        int popUpwidth = popUp.getMeasuredWidth();
        int popUpheight = popUp.getMeasuredHeight();
        int shiftX = 0;
        int shiftY = 0;
        if (rect.right + popUpwidth > size.x) {
            shiftX = rect.left - popUpwidth;
            if (shiftX <= 0) {
                shiftX = size.x - popUpwidth;
                applyRightBubbleStyle();
            } else {
                applyLeftBubbleStyle();
            }
        } else {
            shiftX = rect.right;
            applyRightBubbleStyle();
        }

        popUp.measure(listWidth, listHeight);
        popUpheight = popUp.getMeasuredHeight();
        imageView.setScaleY(-1f);
        shiftY = rect.top;
        // The popup's bottom lands one text-view height above the anchor's bottom: anchor top 500,
        // height 60, text 20 high and a popup 200 high give y = 500 - (200 - 40) = 340, ending at
        // 540.
        shiftY -=( popUpheight - (anchor.getHeight() - textView.getHeight()) );
        if(TooltipPopup.currentPopup != null) {
            TooltipPopup.currentPopup.dismiss();
        }
        currentPopup = this;
        this.showAtLocation( anchor, Gravity.NO_GRAVITY, shiftX, shiftY );
    }

    /**
     * Same placement as showEnergyRefillTooltip, with the limit message built from duration and
     * quantity and a 240dp width.
     */
    public void showLimitTooltip(Context context, final View anchor, String duration, String quantity) {
        textView.setMaxWidth((int)context.getResources().getDimension(DimenIds.pixel_240dp));
        textView.setGravity( Gravity.CENTER);
        String message = context.getResources().getString( StringIds.xlab_limit_msg, duration, quantity.replace("\n", "") );
        textView.setText( Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        View popUp = getContentView();
        ViewGroup.LayoutParams layoutParams = popUp.getLayoutParams();

        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popUp.setLayoutParams( layoutParams );
        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT );
        int popUpwidth = popUp.getMeasuredWidth();
        int popUpheight = popUp.getMeasuredHeight();
        int shiftX = 0;
        int shiftY = 0;
        if (rect.right + popUpwidth > size.x) {
            shiftX = rect.left - popUpwidth;
            if (shiftX <= 0) {
                shiftX = size.x - popUpwidth;
                applyRightBubbleStyle();
            } else {
                applyLeftBubbleStyle();
            }
        } else {
            shiftX = rect.right;
            applyRightBubbleStyle();
        }


        popUp.measure( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popUpheight = popUp.getMeasuredHeight();
        imageView.setScaleY(-1f);
        shiftY = rect.top;
        shiftY -= ( popUpheight - anchor.getHeight());
        if(TooltipPopup.currentPopup != null) {
            TooltipPopup.currentPopup.dismiss();
        }
        currentPopup = this;
        this.showAtLocation( anchor, Gravity.NO_GRAVITY, shiftX, shiftY );
    }

    /**
     * Rebuilds the energy refill message on an existing tooltip without moving or reshowing it.
     */
    public void setEnergyRefillText(Context context, String time, String energy) {
        String message = context.getResources().getString( StringIds.energy_refill_time_msg, time, energy.replace("\n", "") );
        textView.setText( Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Same newline stripping and HTML parsing as showHtmlTooltip, without placing or showing the
     * tooltip.
     */
    public void setText(String text) {
        textView.setText( Html.fromHtml(text.replace("\n", ""), Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Limit-message counterpart of setEnergyRefillText; the tooltip is not moved or reshown.
     */
    public void setLimitText(Context context, String duration, String quantity) {
        String message = context.getResources().getString( StringIds.xlab_limit_msg, duration, quantity.replace("\n", "") );
        textView.setText( Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Replaces the tracked tooltip without dismissing the previous one and returns the new value;
     * the dismiss listener calls it with null.
     */
    public static TooltipPopup setCurrentPopup( TooltipPopup popup ) {
        currentPopup = popup;
        return currentPopup;
    }



    /**
     * A static nested class, so the one shared instance refers to no particular popup.
     */
    public static class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setCurrentPopup( null );
        }
    }

}
