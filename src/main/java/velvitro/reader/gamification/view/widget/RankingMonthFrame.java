/*
 * Builds the monthly ranking card in the same way as the global card, with a month-and-year
 * heading added. On construction it inflates the binding and writes the heading using the language
 * code from PreferencesManager. It then sets the description and the learning-score label from the
 * configuration and adds the root as its child. The caller then feeds in position, score, total
 * and click listeners through the setters.
 */
package velvitro.reader.gamification.view.widget;

import app.repository.LocalFileDataSource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.RankingMonthViewBinding;

import es.velvitro.digcomp.R;

import app.config.AppConfiguration;

import app.di.ServiceLocator;

import app.preferences.PreferencesManager;

import kotlin.Lazy;

import app.preferences.ViewExtensionsKt;

import util.AppUtils;

public class RankingMonthFrame extends FrameLayout {

    /**
     * Resolved lazily through ServiceLocator; its value is first read in initView to get the
     * language code.
     */
    Lazy<PreferencesManager> preferencesProvider = ServiceLocator.getLazy(PreferencesManager.class);

    private RankingMonthViewBinding binding;

    public RankingMonthFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void updateRankingDescription() {
        LocalFileDataSource dataSource = ServiceLocator.getLazy(LocalFileDataSource.class).getValue();
        // The flags are read once, at construction, so later configuration changes do not update
        // the card.
        boolean showRanking = dataSource.getConfiguration().getGmfConfig().getShowRanking();
        boolean showLearningScore = dataSource.getConfiguration().getGmfConfig().getShowPoints();
        // Example: with showRanking false and showPoints true, the monthly score description is
        // used. Any other combination gets the ranking description.
        if (!showRanking && showLearningScore) {
            binding.txtDescriptionMonth.setText(getContext().getString(R.string.GAMIFICATION_MONTHLY_SCORE_DESCRIPTION));
            if (AppUtils.isTablet()) {
                ConstraintLayout.LayoutParams viewParamsScoreView = (ConstraintLayout.LayoutParams) binding.scoreMonthView.getLayoutParams();
                // On tablets the score view's start is constrained to the root layout's start. The
                // params are then set again so the change applies.
                viewParamsScoreView.startToStart = binding.rootLayout.getId();
                binding.scoreMonthView.setLayoutParams(viewParamsScoreView);
            }
        } else {
            binding.txtDescriptionMonth.setText(getContext().getString(R.string.GAMIFICATION_MONTHLY_RANKING_DESCRIPTION));
        }
        // Hidden unless ranking and points are both shown.
        if (!showRanking || !showLearningScore) {
            binding.viewSeparateMonth.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        binding = RankingMonthViewBinding.inflate(LayoutInflater.from(context));
        // The heading comes from AppUtils.getMonthYear with the stored language code and is fixed
        // at construction.
        binding.currentMonth.setText(AppUtils.getMonthYear(preferencesProvider.getValue().getLanguageCode()));
        updateRankingDescription();
        updateLearningScore();
        addView(binding.getRoot());
    }

    private void updateLearningScore() {
        LocalFileDataSource dataSource = ServiceLocator.getLazy(LocalFileDataSource.class).getValue();
        AppConfiguration config = dataSource.getConfiguration();
        String learningScore;
        // Uses the localized default when the configuration, its custom labels, the label or its
        // text is null. Otherwise it uses the custom text.
        if (config == null || config.getCustomLabels() == null
                || config.getCustomLabels().getLearningScoreLabel() == null
                || config.getCustomLabels().getLearningScoreLabel().getText() == null) {
            learningScore = getContext().getString(R.string.GAMIFICATION_VELVITRO_LEARNING_SCORE);
        } else {
            learningScore = ServiceLocator.getLazy(LocalFileDataSource.class).getValue()
                    .getConfiguration()
                    .getCustomLabels()
                    .getLearningScoreLabel()
                    .getText();
        }
        binding.txtMonthPoint.setText(learningScore);
    }

    public void setMonthCurrentPosition(int number) {
        binding.currentPositionMonth.setText(ViewExtensionsKt.stripDecimalPoint(String.valueOf(number)));
    }

    public void setMonthScore(int score) {
        binding.currentPointMonth.setText(ViewExtensionsKt.stripDecimalPoint(String.valueOf(score)));
    }

    public void setMonthTotalUsers(int totalUsers) {
        // A total of 250 is shown as "/ 250" next to the position.
        binding.positionMonthTotal.setText("/ " + ViewExtensionsKt.stripDecimalPoint(String.valueOf(totalUsers)));
    }

    public void setOnClickDetail(OnClickListener clickListener) {
        binding.buttonRankingMonth.setOnClickListener(clickListener);
    }

    public void setOnClickMoreInformation(OnClickListener clickListener) {
        binding.txtMoreInformationMonth.setOnClickListener(clickListener);
    }

    public void setOnClickScoreDetails(OnClickListener onClickListener) {
        binding.buttonPointMonth.setOnClickListener(onClickListener);
    }
}
