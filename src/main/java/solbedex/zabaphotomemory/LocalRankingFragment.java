/*
 * One page of the local ranking pager, showing the scores of one level (page 0, 1 or 2), with
 * buttons to send the best score online and to open the online ranking. Each instance loads the
 * entries of all three levels into three RankingAdapters, but only the one matching page is
 * attached to the list. A long press stores the row in selectedPosition and opens a confirm dialog
 * whose listeners read page, selectedPosition and the adapters back from this fragment. The share
 * button opens a confirm dialog in the same way for sending the active player's best score.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class LocalRankingFragment extends Fragment implements View.OnClickListener {

    /**
     * Level shown by this page, read from the arguments in onCreate; it is 0, 1 or 2.
     */
    int page;
    /**
     * Row last long-pressed; the delete listener reads it to pick the entry.
     */
    int selectedPosition;

    GlobalVariables globals;

    List easyScores,normalScores,hardScores;

    RankingAdapter easyAdapter,normalAdapter,hardAdapter;

    AlertDialog.Builder dialogBuilder;

    Typeface typeface;

    TextView titleView;
    ImageView shareButton,netButton;

    ListView listView;

    /**
     * Set by the send listener when it shows a message.
     */
    Toast toast;

    // used by the system when it re-creates the fragment; onCreate then loads the scores
    public LocalRankingFragment() {
    }

    /**
     * Loads all three levels at construction, which needs the app's GlobalVariables with its
     * ranking store already open.
     */
    public LocalRankingFragment(Activity activity) {
        globals = (GlobalVariables)activity.getApplication();

        easyScores = globals.rankingStore.queryByLevel(0);
        normalScores = globals.rankingStore.queryByLevel(1);
        hardScores = globals.rankingStore.queryByLevel(2);

        easyAdapter = new RankingAdapter(activity,easyScores);
        normalAdapter = new RankingAdapter(activity,normalScores);
        hardAdapter = new RankingAdapter(activity,hardScores);
    }

    /**
     * The page index goes into the arguments bundle so it survives re-creation, when the
     * no-argument constructor is used instead.
     */
    public static LocalRankingFragment newInstance(int page, Activity activity) {
        LocalRankingFragment fragment = new LocalRankingFragment(activity);
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Confirm dialog for deleting the long-pressed score: yes runs DeleteScoreConfirmListener, and
     * no runs CancelDialogListener, which only closes the dialog.
     */
    final void showCancelDialog() {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.pop_up_title));
        dialogBuilder.setMessage(
                getResources().getString(R.string.local_ranking_pop_up_cancel_description)
        );
        dialogBuilder.setIcon(R.drawable.ic_launcher_end);
        dialogBuilder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DeleteScoreConfirmListener(this)
        );
        dialogBuilder.setNegativeButton(
                getResources().getString(R.string.no),
                new CancelDialogListener(this)
        );
        dialogBuilder.show();

    }

    @Override
    public void onClick(View view) {
        // Sharing goes through a confirm dialog; the upload itself starts in
        // SendScoreConfirmListener.
        if (view == shareButton) {
            dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(getResources().getString(R.string.pop_up_title));
            dialogBuilder.setMessage(
                    getResources().getString(R.string.local_ranking_pop_up_send_best_score_description)
            );
            dialogBuilder.setIcon(R.drawable.ic_launcher_end);
            dialogBuilder.setPositiveButton(
                    getResources().getString(R.string.yes),
                    new SendScoreConfirmListener(this)
            );
            dialogBuilder.setNegativeButton(
                    getResources().getString(R.string.no),
                    new CancelSendDialogListener(this)
            );
            dialogBuilder.show();
        }
        if (view == netButton) {
            Uri url = Uri.parse(getResources().getString(R.string.online_ranking_link_site));
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            // The link is opened only if some installed activity can handle it. Otherwise a
            // centred toast is shown, so startActivity is never called with an intent nothing
            // answers.
            PackageManager packageManager = getActivity().getPackageManager();
            List list = packageManager.queryIntentActivities(intent,0);
            if (list.size() > 0) {
                startActivity(intent);
            } else {
                Toast toast = Toast.makeText(getActivity(),R.string.problem_intent,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("page");
        // globals is null only after the no-argument constructor, so the scores are loaded here in
        // that case alone and never twice.
        if (globals == null) {
            globals = (GlobalVariables)getActivity().getApplication();
            easyScores = globals.rankingStore.queryByLevel(0);
            normalScores = globals.rankingStore.queryByLevel(1);
            hardScores = globals.rankingStore.queryByLevel(2);
            easyAdapter = new RankingAdapter(getActivity(),easyScores);
            normalAdapter = new RankingAdapter(getActivity(),normalScores);
            hardAdapter = new RankingAdapter(getActivity(),hardScores);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_local_ranking, container, false);

        // Only the adapter of this page's level is attached. A page outside 0 to 2 gets no title
        // text and no adapter from this switch.
        switch (page) {
            case 0:
                TextView easyTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
                easyTitle.setText(getString(R.string.local_ranking_level_easy));
                ListView easyListView = (ListView)rootView.findViewById(R.id.listViewLocalRanking);
                easyListView.setAdapter(easyAdapter);
                break;
            case 1:
                TextView normalTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
                normalTitle.setText(getString(R.string.local_ranking_level_normal));
                ListView normalListView = (ListView)rootView.findViewById(R.id.listViewLocalRanking);
                normalListView.setAdapter(normalAdapter);
                break;
            case 2:
                TextView hardTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
                hardTitle.setText(getString(R.string.local_ranking_level_hard));
                ListView hardListView = (ListView)rootView.findViewById(R.id.listViewLocalRanking);
                hardListView.setAdapter(hardAdapter);
                break;
        }
        // The typeface is loaded from assets each time the view is created and is applied in bold
        // to the title.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/arfmoochikncheez.ttf");
        titleView = (TextView)rootView.findViewById(R.id.textViewTitle);
        titleView.setTypeface(typeface,Typeface.BOLD);
        shareButton = (ImageView)rootView.findViewById(R.id.imageViewShare);
        shareButton.setOnClickListener(this);
        netButton = (ImageView)rootView.findViewById(R.id.imageViewNet);
        netButton.setOnClickListener(this);
        // This is the same list view as above; its long-click listener records the row and opens
        // the delete dialog.
        listView = (ListView)rootView.findViewById(R.id.listViewLocalRanking);
        listView.setOnItemLongClickListener(new RankingItemLongClickListener(this));
        return rootView;
    }

}
