/*
 * Lists the answer options of one quiz question, labelled "A." to "K." by position, showing each
 * option's text in a MathJaxView when it contains a MathML "<math xmlns=" tag and otherwise in a
 * WebView as wrapped HTML. Tapping the radio image or either of the two answer text views selects
 * the option single-choice: it toggles that option, clears the rest, tells the listener and
 * redraws the list, and all of this is skipped while setSelectable(false) is in effect. Tapping
 * rl_view opens a dialog with the full option text instead. Selection lives on the OptionData
 * objects in the shared list, so clearSelection and the list's owner see the same state.
 */
package com.belbevo.theclassofone.elearning_module.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.Listeners;
import com.belbevo.theclassofone.utils.MathJaxView;

import java.util.HashMap;
import java.util.List;

public class QuizOptionsAdapter extends RecyclerView.Adapter<QuizOptionsAdapter.ViewHolder> {
    private Listeners.ItemClickListener itemClickListener;
    /**
     * Starts true; when false, the three selection handlers ignore taps but the details dialog
     * still opens.
     */
    private boolean selectable = true;
    /**
     * Filled lazily on the first label lookup, with 11 entries for positions 0 to 10.
     */
    private HashMap<Integer, String> alphabetLabels = new HashMap<>();
    private Context context;
    private List<QuizDetailsModel.OptionData> options;


    public QuizOptionsAdapter(Context context, List<QuizDetailsModel.OptionData> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Dismisses the dialog; wired to its close button.
     */
    private static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Wraps the option in a page with a device-width viewport and a full-width div that forces
     * long words to break, so text wraps inside the row.
     */
    private void loadAnswerHtml(ViewHolder holder, String answerText) {
        String answerHtml = "<html><meta name='viewport' content='width=device-width,initial-scale=1.0'><body><div style='overflow-wrap: break-word !important; width:100% !important;'>" + answerText + "</div></body></html>";
        holder.wv_answer.loadDataWithBaseURL(null, answerHtml, "text/html", null, null);
        holder.wv_answer.getSettings().setJavaScriptEnabled(true);
        holder.wv_answer.getSettings().setLoadWithOverviewMode(true);
        holder.wv_answer.getSettings().setUseWideViewPort(true);
        holder.wv_answer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link tapped in a row opens in another app via ACTION_VIEW; returning true
                // stops the row's WebView from navigating.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Toggles the option, then clears every other one, so at most one stays selected. The listener
     * gets the negation of the new state: tapping an unselected option sets it true and passes
     * false. itemClickListener must be set before any tap while selectable, and
     * notifyDataSetChanged redraws every row from the stored flags.
     */
    private void onMathAnswerSelected(QuizDetailsModel.OptionData option, int position, ViewHolder holder, View view) {
        if(selectable){
            option.setSelected(!option.isSelected());
            clearOtherSelections(position);
            holder.radioBtn.setImageResource(R.drawable.checked);
            itemClickListener.onOptionSelected(!option.isSelected(),null);
            notifyDataSetChanged();
        }
    }

    /**
     * Empty or null text shows a message instead of the dialog.
     */
    private void showOptionDetails(QuizDetailsModel.OptionData option, View view) {
        String optionText = option.getOptionText();

        if ((optionText != null) && (optionText.length() > 0)) {
            showOptionDialog(optionText);
        } else {
            AppUtil.showMessage(context, "No option available.");
        }
    }

    /**
     * Builds a modal dialog with no title that can only be closed by its two buttons, since
     * setCancelable(false) blocks back and outside taps.
     */
    private void showOptionDialog(String optionText) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the screen height plus 300 px: a 1920 px screen gives 960 + 300 = 1260 px.
        int height = (displayMetrics.heightPixels / 2) + 300;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // assert only checks when assertions are enabled.
        assert inflater != null;
        View view = inflater.inflate(R.layout.dialog_option_details, null);
        // Passing layoutParams here is what gives the dialog's content the height computed above.
        dialog.setContentView(view, layoutParams);

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_heading = dialog.findViewById(R.id.tv_heading);
        WebView wv_answer = dialog.findViewById(R.id.wv_answer);
        MathJaxView mjv_answer = dialog.findViewById(R.id.mjv_answer);
        NestedScrollView nsv_answer = dialog.findViewById(R.id.nsv_answer);
        Button btn_close = dialog.findViewById(R.id.btn_close);

        tv_cancel.setTypeface(AppUtil.getDialogTypeface(context));
        AppUtil.setHeadingTypeface(tv_heading, (Activity) context);

        tv_heading.setText("Option");

        // Same MathML test as the list rows; the math view is shown together with its scroll
        // container nsv_answer.
        if (optionText.contains("<math xmlns=")) {
            mjv_answer.setText(optionText);
            mjv_answer.setVisibility(View.VISIBLE);
            nsv_answer.setVisibility(View.VISIBLE);
            wv_answer.setVisibility(View.GONE);
        }
        else {
            mjv_answer.setVisibility(View.GONE);
            nsv_answer.setVisibility(View.GONE);
            wv_answer.setVisibility(View.VISIBLE);
            String answerText = "<html><meta name='viewport' content='width=device-width,initial-scale=1.0'><body><div style='overflow-wrap: break-word !important; width:100% !important;'>" + optionText + "</div></body></html>";
            wv_answer.loadDataWithBaseURL(null, answerText, "text/html", null, null);
            wv_answer.getSettings().setJavaScriptEnabled(true);

            wv_answer.getSettings().setLoadWithOverviewMode(true);
            wv_answer.getSettings().setUseWideViewPort(true);

            // Zoom controls are enabled here but not on the list rows.
            wv_answer.getSettings().setDisplayZoomControls(true);

            wv_answer.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

        // Both controls only dismiss; nothing is selected from the dialog.
        tv_cancel.setOnClickListener(v -> dismissDialog(dialog, v));
        btn_close.setOnClickListener(v -> closeDialog(dialog, v));
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same steps as onMathAnswerSelected and the radio button's inline listener, so a change to
     * selection rules must be made in all three places.
     */
    private void onWebAnswerSelected(QuizDetailsModel.OptionData option, int position, ViewHolder holder, View view) {
        if(selectable){
            option.setSelected(!option.isSelected());
            clearOtherSelections(position);
            holder.radioBtn.setImageResource(R.drawable.checked);
            itemClickListener.onOptionSelected(!option.isSelected(),null);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves the option at position as it is and unselects all the others.
     */
    private void clearOtherSelections(int position) {
        for (int i = 0; i < options.size(); i++) {
            if (i != position) {
                QuizDetailsModel.OptionData otherOption = options.get(i);
                otherOption.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View ItemsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_adapter_quiz_objective, parent, false);
        return new ViewHolder(ItemsView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is captured by the click handlers below; each selection calls
        // notifyDataSetChanged, which rebinds rows and refreshes these captured values.
        QuizDetailsModel.OptionData option = options.get(position);
        if (option != null) {
            String optionText = option.getOptionText();
            boolean isOptionSelected = option.isSelected();

            // Positions past 10 get null from the label map, which the TextView shows as empty
            // text.
            holder.tv_alphabet.setText(getAlphabetLabel(position));

            // Each row shows one of the two renderers depending on the MathML tag; fl_answer is
            // shown and hidden together with the math view.
            if ((optionText != null) && (optionText.length() > 0)) {
                if (optionText.contains("<math xmlns=")) {
                    holder.mjv_answer.setVisibility(View.VISIBLE);
                    holder.fl_answer.setVisibility(View.VISIBLE);
                    holder.wv_answer.setVisibility(View.GONE);
                    holder.mjv_answer.setText(optionText);
                }
                else {
                    holder.mjv_answer.setVisibility(View.GONE);
                    holder.fl_answer.setVisibility(View.GONE);
                    holder.wv_answer.setVisibility(View.VISIBLE);
                    loadAnswerHtml(holder, optionText);
                }
            }

            // The border and radio image are drawn from the stored flag, which is why the handlers
            // can simply redraw the whole list.
            if(isOptionSelected){
                holder.ll_webview.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.white_rectangle_thick_blue_border, null));
                holder.radioBtn.setImageResource(R.drawable.checked);
            } else {
                holder.ll_webview.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.white_rectangle_thick_black_border, null));
                holder.radioBtn.setImageResource(R.drawable.unchecked);
            }


            holder.tv_webView_answer.setOnClickListener(view -> onWebAnswerSelected(option, position, holder, view));
            // Inline copy of the selection steps used by the two answer text views.
            holder.radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectable){
                        option.setSelected(!option.isSelected());
                        clearOtherSelections(position);
                        holder.radioBtn.setImageResource(R.drawable.checked);
                        itemClickListener.onOptionSelected(!option.isSelected(),null);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.tv_mjv_answer.setOnClickListener(view -> onMathAnswerSelected(option, position, holder, view));

            // A tap on rl_view only opens the details dialog and never changes the selection.
            holder.rl_view.setOnClickListener(view -> showOptionDetails(option, view));
        }
    }

    public void setItemClickListener(Listeners.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Maps position to a label, so label order follows list order.
     */
    private String getAlphabetLabel(int position) {
        if(alphabetLabels.size() == 0) {
            alphabetLabels.put(0, "A.");
            alphabetLabels.put(1, "B.");
            alphabetLabels.put(2, "C.");
            alphabetLabels.put(3, "D.");
            alphabetLabels.put(4, "E.");
            alphabetLabels.put(5, "F.");
            alphabetLabels.put(6, "G.");
            alphabetLabels.put(7, "H.");
            alphabetLabels.put(8, "I.");
            alphabetLabels.put(9, "J.");
            alphabetLabels.put(10, "K.");
        }

        return alphabetLabels.get(position);
    }

    /**
     * Only resets the flags; the caller must notify the adapter for the rows to redraw.
     */
    public void clearSelection()
    {
        for (int i=0; i<options.size();i++)
        {
            QuizDetailsModel.OptionData option = options.get(i);
            option.setSelected(false);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wv_answer)
        WebView wv_answer;
        @BindView(R.id.mjv_answer)
        MathJaxView mjv_answer;
        @BindView(R.id.tv_webView_answer)
        TextView tv_webView_answer;
        @BindView(R.id.tv_mjv_answer)
        TextView tv_mjv_answer;
        @BindView(R.id.tv_alphabet)
        TextView tv_alphabet;

        @BindView(R.id.ll_webview)
        LinearLayout ll_webview;
        @BindView(R.id.rl_view)
        RelativeLayout rl_view;
        @BindView(R.id.fl_answer)
        FrameLayout fl_answer;
        @BindView(R.id.radioBtn)
        ImageView radioBtn;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Starts with the WebView showing; onBindViewHolder then picks the renderer per
            // option.
            wv_answer.setVisibility(View.VISIBLE);
        }
    }
}
