/*
 * Shows one numbered tile per quiz question. The number comes from the list position and the
 * colour from the question's isAttempted flag. A click reports the question captured when the tile
 * was bound, together with the tile's current adapter position, to the ViewCallback set through
 * setViewCallback. The question list is held by reference, so callers have to notify the adapter
 * after changing it.
 */
package com.belbevo.theclassofone.elearning_module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.elearning_module.domain.QuizDetailsModel;

import java.util.List;

/**
 * The review's question tiles, numbered from 1; attempted questions are green, the others grey.
 */
public class QuizReviewAdapter extends RecyclerView.Adapter<QuizReviewAdapter.ViewHolder> {
    private final Context context;
    private final List<QuizDetailsModel.QuizQuestionData> questions;
    /**
     * Null until setViewCallback is called, and clicks are ignored while it is null.
     */
    private ViewCallback viewCallback;

    public interface ViewCallback {
        void onQuestionClick(QuizDetailsModel.QuizQuestionData questionData, int position);
    }

    public QuizReviewAdapter(Context context, List<QuizDetailsModel.QuizQuestionData> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quiz_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuizDetailsModel.QuizQuestionData question = questions.get(position);
        // The number follows list order, not any field of the question: position 0 shows "1", and
        // position 9 shows "10".
        holder.tvNumber.setText(String.valueOf(position + 1));
        holder.tvNumber.setBackgroundColor(ContextCompat.getColor(context,
                question.isAttempted() ? R.color.quiz_attempted : R.color.quiz_unattempted));
        holder.itemView.setOnClickListener(v -> {
            if (viewCallback != null) {
                // The position is read at click time, so it reflects inserts or removals made
                // after binding. It can be RecyclerView.NO_POSITION (-1) while the tile is being
                // removed.
                viewCallback.onQuestionClick(question, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvNumber;

        ViewHolder(View view) {
            super(view);
            tvNumber = view.findViewById(R.id.tvNumber);
        }
    }
}
