/*
 * Supplies image cells for a CustomGallery from a list of ProgramItem. Each cell is a
 * RelativeLayout holding the picture and an overlay whose background darkens while pressed. The
 * picture view is stored as the cell's tag, so a reused cell needs no lookup. getView passes
 * imageUrl and an ImageTarget for that view to the shared image loader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galmevel.customview.CustomGallery;

import java.util.ArrayList;

public final class GalleryAdapter extends ListAdapterBase {
	final CustomGallery gallery;
	
	public GalleryAdapter(CustomGallery gallery, Context context) {
		super(context);
		this.gallery = gallery;
	}

	private ArrayList items;

	public final ArrayList getItems() {
		return items;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		// Returns null for a null or empty list. Any other position is read directly and must be
		// in range.
		return (items != null && items.size() > 0) ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}
	
	@Override
    public final View getView(final int position, final View convertView, final ViewGroup parent){
		// items is read with no null check. getCount is zero without a list, so the gallery only
		// asks for views while one is set.
		final ProgramItem item = (ProgramItem) items.get(position);
		// A null entry in the list produces no view.
		if (item == null) return null;
		View result = convertView;
        if (result == null) {
        	result=new RelativeLayout(context);
            // The image and overlay cover the cell.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView image = new ImageView(context);
            ImageView overlay = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ((RelativeLayout) result).addView(image, lp);
            ((RelativeLayout) result).addView(overlay, lp);
            StateListDrawable sd = new StateListDrawable();
            // Integer.MIN_VALUE as an ARGB colour is 0x80000000, half-transparent black, shown
            // while pressed.
            ColorDrawable cd = new ColorDrawable(Integer.MIN_VALUE);
            sd.addState(new int[] { android.R.attr.state_pressed }, cd);
            cd = new ColorDrawable(Color.TRANSPARENT);
            // WILD_CARD matches any state, so it must be added after the pressed state;
            // StateListDrawable uses the first state that matches.
            sd.addState(StateSet.WILD_CARD, cd);
            overlay.setBackgroundDrawable(sd);
            // Only the picture is tagged, because the overlay never needs rebinding.
            result.setTag(image);
        }
        final ImageView iv = (ImageView) result.getTag();
        final ImageTarget imageTarget = ImageHelper.getTarget(iv);
        imageLoader.load(item.imageUrl, imageTarget);
        return result;
    }

}
