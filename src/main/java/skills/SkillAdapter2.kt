/*
 * Lays out career plan skills two per row, tracks one selected skill across the list and opens a
 * detail card with levels and optional records in the row that holds it. The host calls setSkills
 * for the list and updateState for selection, detail and progress, which refreshes only the
 * affected rows. Selection is a flat skill index, with row = index / 2 and column = index % 2.
 * Each row holder owns a LevelAdapter and a RecordAdapter and forwards their clicks and card taps
 * to this adapter's callbacks.
 */
package skills

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.career.CareerPlanLevel
import app.career.CareerPlanSkill
import app.career.CareerPlanSkillDetail
import app.common.setVisibleOrHiddenDefaulted
import app.library.model.LibraryRecord
import app.preferences.hide
import app.preferences.show
import app.ui.binding.SkillsItemTabletBinding
import display.DimensionUtils.dipToPixels
import es.velvitro.digcomp.R
import kotlin.math.ceil

class SkillAdapter2 : RecyclerView.Adapter<SkillAdapter2.SkillViewHolder>() {
    var onRecordClick: ((LibraryRecord) -> Unit)? = null
    var onLevelClick: ((CareerPlanLevel) -> Unit)? = null
    var onDetailClick: (() -> Unit)? = null
    /**
     * Detail for the selected skill, shared by all rows; only the selected row draws it, and while
     * it is null a loading skeleton can show instead.
     */
    private var skillDetail: CareerPlanSkillDetail? = null
    private var percentage = 0
    private var divisions = 0
    var onSkillSelected: ((Int) -> Unit)? = null
    private var detailVisible = true
    private var skills: List<CareerPlanSkill> = emptyList()
    /**
     * Flat index into skills, not a row; -1 means none. In Kotlin -1 / 2 is 0 and -1 % 2 is -1, so
     * row 0 binds with no column selected.
     */
    private var selectedIndex = -1
    private var levelInProgress = ""
    /**
     * Per skill id: false until the skill is first bound after setSkills, then true; it feeds the
     * second argument of animateToPercentage.
     */
    private var expandedMap = HashMap<String, Boolean>()

    /**
     * Stores all display state, then redraws the new selection's row and, if it differs, the old
     * one. Moving from index 1 to 4 refreshes rows 0 and 2; moving from 4 to 5 refreshes row 2
     * once.
     */
    fun updateState(
        detail: CareerPlanSkillDetail?,
        selected: Int,
        percentage: Int = 0,
        levelInProgress: String = "",
        divisions: Int = 0,
        detailVisible: Boolean = true
    ) {
        skillDetail = detail
        this@SkillAdapter2.detailVisible = detailVisible
        val oldSelected = selectedIndex
        selectedIndex = selected
        this@SkillAdapter2.percentage = percentage
        this@SkillAdapter2.levelInProgress = levelInProgress
        this@SkillAdapter2.divisions = divisions
        notifyItemChanged(selected / 2)
        if (selected / 2 != oldSelected / 2) {
            notifyItemChanged(oldSelected / 2)
        }
    }

    /**
     * A list equal to the current one is ignored, so repeat calls leave bound rows and animation
     * flags untouched.
     */
    fun setSkills(skills: List<CareerPlanSkill>) {
        if (skills != this.skills) {
            this.skills = skills
            skills.forEach { expandedMap[it.skillId] = false }
            notifyDataSetChanged()
        }
    }

    /**
     * Two skills per row, rounded up: five skills give three rows, and the last row has no second
     * skill.
     */
    override fun getItemCount(): Int {
        return ceil(skills.size / 2f).toInt()
    }

    // Each row shows two skills; the selected column is 0 or 1, or -1 when the row holds no selection
    override fun onBindViewHolder(holder: SkillViewHolder, position: Int) {
        val skill1 = skills[position * 2]
        val skill2 = if (skills.size > position * 2 + 1)
            skills[position * 2 + 1]
        else null
        holder.bind(skill1, skill2, if (position == selectedIndex / 2) selectedIndex % 2 else -1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillViewHolder {
        val binding = SkillsItemTabletBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SkillViewHolder(binding)
    }

    inner class SkillViewHolder(private val binding: SkillsItemTabletBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The nested adapters live as long as the holder, so a recycled row reuses them and only
         * their lists change on bind.
         */
        private val recordAdapter = RecordAdapter()
        private val levelAdapter = LevelAdapter()

        init {
            binding.skillDetail.levels.setLayoutManager(LinearLayoutManager(binding.root.context))
            binding.skillDetail.levels.setAdapter(levelAdapter)
            binding.skillDetail.records.setLayoutManager(
                LinearLayoutManager(
                    binding.root.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            binding.skillDetail.records.setAdapter(recordAdapter)
        }

        /**
         * selected is the chosen skill's column in this row, 0 or 1, or -1 for none; the click
         * listeners capture this value at bind time.
         */
        fun bind(skill: CareerPlanSkill, skill2: CareerPlanSkill?, selected: Int) {
            // The flag is true only while the map holds false for this id, which is the first bind
            // after setSkills; setting it to true right after makes later rebinds pass false.
            binding.progress.animateToPercentage(
                skill.progress.toFloat(),
                expandedMap[skill.skillId] == false
            )
            expandedMap[skill.skillId] = true
            binding.title.text = skill.name
            binding.level.text = skill.levelInProgress.name
            // Completed count, then the plural total: 3 of 10 reads "3/" followed by the plural
            // text for 10. The same string becomes the content description.
            val progressText = "${skill.resourcesCompleted}/${
                binding.root.resources.getQuantityString(
                    R.plurals.CAREER_PLANS_CONTENT_PLURAL,
                    skill.resourcesTotal, skill.resourcesTotal
                )
            }"
            binding.progressTv.text = progressText
            binding.progressTv.contentDescription = progressText
            if (skill2 != null) {
                binding.progress2.animateToPercentage(
                    skill2.progress.toFloat(),
                    expandedMap[skill2.skillId] == false
                )
                expandedMap[skill2.skillId] = true
                binding.title2.text = skill2.name
                binding.level2.text = skill2.levelInProgress.name
                val progressText2 = "${skill2.resourcesCompleted}/${
                    binding.root.resources.getQuantityString(
                        R.plurals.CAREER_PLANS_CONTENT_PLURAL,
                        skill2.resourcesTotal, skill2.resourcesTotal
                    )
                }"
                binding.progressTv2.text = progressText2
                binding.progressTv2.contentDescription = progressText2
            }
            binding.indicator1.setVisibleOrHiddenDefaulted(selected == 0)
            binding.indicator2.setVisibleOrHiddenDefaulted(selected == 1)
            binding.selected.setVisibleOrHiddenDefaulted(selected == 0)
            binding.skillCard.elevation =
                dipToPixels(if (selected == 0) 5f else 0f, binding.root.context)
            binding.skillCard.setOnClickListener {
                // Tapping the card that is already selected does nothing. Otherwise this row's
                // detail and markers are hidden at once, and the host gets the skill's index in
                // the full list.
                if (selected != 0) {
                    binding.skillDetailCard.hide()
                    binding.indicator1.hide()
                    binding.selected.hide()
                    onSkillSelected?.invoke(skills.indexOf(skill))
                }
            }
            binding.selected2.setVisibleOrHiddenDefaulted(selected == 1)
            binding.skillCard2.elevation =
                dipToPixels(if (selected == 1) 5f else 0f, binding.root.context)
            binding.skillCard2.visibility = if (skill2 != null) View.VISIBLE else View.INVISIBLE
            binding.skillCard2.setOnClickListener {
                if (selected != 1) {
                    binding.skillDetailCard.hide()
                    binding.indicator1.hide()
                    binding.selected2.hide()
                    onSkillSelected?.invoke(skills.indexOf(skill2))
                }
            }
            // These forwarders read the outer callbacks at click time, so changes made after
            // binding still apply.
            levelAdapter.onLevelClick = { onLevelClick?.invoke(it) }
            recordAdapter.onRecordClick = { onRecordClick?.invoke(it) }
            binding.skillDetail.moreKnowledge.setOnClickListener {
                onDetailClick?.invoke()
            }
            // Every row gets these adapter-wide values; a selected row with loaded detail then
            // overwrites the percentage with its own skill's progress.
            binding.skillDetail.skillProgress.percentage = percentage.toFloat()
            binding.skillDetail.skillProgress.text = levelInProgress
            if (selected >= 0 && detailVisible) {
                val currentProgress = when (selected) {
                    0 -> skill.progress.toFloat()
                    else -> skill2?.progress?.toFloat() ?: 0f
                }
                skillDetail?.let { detail ->
                    binding.skillDetailCard.visibility = View.VISIBLE

                    levelAdapter.setLevels(detail.levels)
                    recordAdapter.setRecords(detail.resourcesOptional)
                    binding.skillDetail.levels.adapter = levelAdapter
                    binding.skillDetail.records.adapter = recordAdapter
                    binding.skillDetail.skillProgress.percentage = currentProgress
                    binding.skillDetail.skillProgress.text = levelInProgress

                    binding.skillDetail.skillDetailTitle.text = detail.name

                    // A skill at 100 or more hides the title, progress and levels and keeps the
                    // records part.
                    if (currentProgress >= 100) {
                        binding.skillDetail.skillDetailTitle.hide()
                        binding.skillDetail.skillProgress.hide()
                        binding.skillDetail.levels.hide()
                    } else {
                        binding.skillDetail.skillDetailTitle.show()
                        binding.skillDetail.skillProgress.show()
                        binding.skillDetail.levels.show()
                    }
                    binding.skillDetail.moreKnowledge.setVisibleOrHiddenDefaulted(detail.resourcesOptional.isNotEmpty())
                    binding.skillDetail.records.setVisibleOrHiddenDefaulted(detail.resourcesOptional.isNotEmpty())

                    binding.skillDetail.skillProgress.divisions = divisions

                    binding.skillDetail.root.visibility = View.VISIBLE
                    binding.skillDetailSkeleton.root.visibility = View.GONE
                }
                // With no detail yet, a skill below 100 shows the skeleton in place of the detail;
                // at 100 or more, this branch leaves the card's visibility unchanged.
                if (skillDetail == null) {
                    val isLoading = when {
                        selected == 0 -> skill.progress < 100
                        else -> (skill2?.progress ?: 0) < 100
                    }
                    if (isLoading) {
                        binding.skillDetailCard.visibility = View.VISIBLE
                        binding.skillDetail.root.visibility = View.GONE
                        binding.skillDetailSkeleton.root.visibility = View.VISIBLE
                        binding.skillDetailSkeleton.skillDetailTitle.visibility = View.GONE
                        binding.skillDetailSkeleton.skeleton.showSkeleton()
                    }
                }
            } else {
                // Rows without the selection, or bound while details are turned off, collapse the
                // detail card.
                binding.skillDetailCard.visibility = View.GONE
            }
        }
    }
}
