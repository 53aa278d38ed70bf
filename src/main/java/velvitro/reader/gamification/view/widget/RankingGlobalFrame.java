/*
 * Builds the global ranking card from an inflated view binding and from configuration read through
 * ServiceLocator. The constructor inflates the layout, fills the learning-score label and the
 * description text, then adds the inflated root as a child of this frame. Afterwards callers push
 * numbers in through the set* methods and attach click listeners. Each of those writes into the
 * binding created in initView, so none of them can run before construction ends.
 */
package velvitro.reader.gamification.view.widget;

import app.repository.LocalFileDataSource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.RankingGlobalViewBinding;

import es.velvitro.digcomp.R;

import app.config.AppConfiguration;

import app.di.ServiceLocator;

import app.preferences.ViewExtensionsKt;

import util.AppUtils;

public class RankingGlobalFrame extends FrameLayout {

    /**
     * Created once in initView and never replaced; every setter depends on it being non-null.
     */
    private RankingGlobalViewBinding binding;

    public RankingGlobalFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void updateRankingDescription() {
        // Both flags are read only at construction, so a later configuration change alters neither
        // the text nor the layout.
        AppConfiguration configuration = ServiceLocator.getLazy(LocalFileDataSource.class).getValue().getConfiguration();
        boolean showRanking = configuration.getGmfConfig().getShowRanking();
        boolean showLearningScore = configuration.getGmfConfig().getShowPoints();
        // Score-only mode applies only when showRanking is false and showPoints is true. Every
        // other mix, including both false, falls through to the ranking description.
        if (!showRanking && showLearningScore) {
            binding.txtDescriptionGlobal.setText(getContext().getString(R.string.GAMIFICATION_GLOBAL_SCORE_DESCRIPTION));
            if (AppUtils.isTablet()) {
                ConstraintLayout.LayoutParams viewParamsScoreView = (ConstraintLayout.LayoutParams) binding.scoreGlobalView.getLayoutParams();
                // On tablets the score view's start edge is tied to the container's start.
                // setLayoutParams is needed for the changed params to take effect.
                viewParamsScoreView.startToStart = binding.container.getId();
                binding.scoreGlobalView.setLayoutParams(viewParamsScoreView);
            }
        } else {
            binding.txtDescriptionGlobal.setText(getContext().getString(R.string.GAMIFICATION_GLOBAL_RANKING_DESCRIPTION));
        }
        // The separator stays visible only when ranking and points are both shown. For example,
        // true/false or false/true hides it.
        if (!showRanking || !showLearningScore) {
            binding.viewSeparateGlobal.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root joins this frame only through addView below.
        binding = RankingGlobalViewBinding.inflate(LayoutInflater.from(context));
        updateLearningScore();
        updateRankingDescription();
        addView(binding.getRoot());
    }

    private void updateLearningScore() {
        LocalFileDataSource dataSource = ServiceLocator.getLazy(LocalFileDataSource.class).getValue();
        AppConfiguration config = dataSource.getConfiguration();
        String learningScore;
        // Falls back to the localized default label if the configuration, its custom labels, the
        // label object or its text is null.
        if (config == null || config.getCustomLabels() == null
                || config.getCustomLabels().getLearningScoreLabel() == null
                || config.getCustomLabels().getLearningScoreLabel().getText() == null) {
            learningScore = getContext().getString(R.string.GAMIFICATION_VELVITRO_LEARNING_SCORE);
        } else {
            learningScore = ServiceLocator.getLazy(LocalFileDataSource.class).getValue().
                    getConfiguration()
                    .getCustomLabels()
                    .getLearningScoreLabel()
                    .getText();
        }
        binding.txtGlobalPoint.setText(learningScore);
    }

    public void setMonthCurrentPosition(int number) {
        binding.currentPositionGlobal.setText(ViewExtensionsKt.stripDecimalPoint(String.valueOf(number)));
    }

    public void setMonthScore(int score) {
        binding.currentPointGlobal.setText(ViewExtensionsKt.stripDecimalPoint(String.valueOf(score)));
    }

    public void setMonthTotalUsers(int totalUsers) {
        // Prefixes the count with a slash, so 250 users appear as "/ 250".
        binding.positionGlobalTotal.setText("/ " + ViewExtensionsKt.stripDecimalPoint(String.valueOf(totalUsers)));
    }

    public void setOnClickDetail(OnClickListener clickListener) {
        binding.buttonRankingGlobal.setOnClickListener(clickListener);
    }

    public void setOnClickMoreInformation(OnClickListener clickListener) {
        binding.txtMoreInformationGlobal.setOnClickListener(clickListener);
    }

    public void setOnClickScoreDetails(OnClickListener clickListener) {
        binding.buttonPointGlobal.setOnClickListener(clickListener);
    }
}
