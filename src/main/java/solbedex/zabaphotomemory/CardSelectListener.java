/*
 * Opens the full-size preview of a face-up card on a click: a tap on a card that is in the current
 * selection and not yet matched loads its image, scales it and passes it to showPreview.
 * resultPending stays true while this runs, and each path after it is set resets it to false.
 */
package solbedex.zabaphotomemory;

import android.view.View;

class CardSelectListener implements View.OnClickListener
{
	final GameActivity activity;
	
	CardSelectListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View source)
	{
		final int index = (Integer) source.getTag();
		// Does nothing while CardClickListener is inside its tap handling, which sets inputLocked
		// for that time.
		if(activity.inputLocked) return;
		
		activity.resultPending = true;
		// Ignore cards that are already matched or are not among the selected cards
		if(activity.matchedCards[index])
		{
			activity.resultPending = false;
		}
		else if(activity.selectedCards[0] == index || activity.selectedCards[1] == index)
		{
			// A revealedCount of 0 means no pick is waiting on screen, so no preview is opened.
			if(activity.revealedCount != 0)
			{
				if(activity.matchedCards[index])
				{
					activity.resultPending = false;
					return;
				}
				else if(!activity.previewShowing && (index == activity.selectedCards[0] || index == activity.selectedCards[1]))
				{
					activity.previewShowing = true;
					// cardsType 0 copies the card's bitmap; any other value decodes it from
					// file.
					if(activity.app.settings.cardsType == 0)
					{
						activity.tempBitmap = activity.decodeCardDrawable(index);
					}
					else
					{
						activity.tempBitmap = activity.decodeSampledFile(index);
					}
					activity.tempBitmap = activity.scalePreviewBitmap(activity.tempBitmap);
					activity.sourceView = activity.frontViews[index];
					activity.showPreview(activity.tempBitmap);
				}
			}
			activity.resultPending = false;
		}
		else
		{
			activity.resultPending = false;
		}
	}
}
