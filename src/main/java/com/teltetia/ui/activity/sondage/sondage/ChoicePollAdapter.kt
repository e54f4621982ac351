/*
 * Renders one row per poll option with its number, name, vote percentage and a progress bar. On
 * every bind the adapter recounts the votes of all options from optionOwnerIds, keyed by "OPTION-"
 * plus the option id, to get the total and the highest count. The option or options tied for the
 * highest count are drawn bold and raised with the stronger progress drawable. The other rows get
 * the lighter default style.
 */
package com.teltetia.ui.activity.sondage.sondage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.data.model.news.poll.OptionList
import com.teltetia.databinding.ItemPollChoiceBinding
import com.teltetia.ui.activity.newsfeed.model.NewsPoll

class ChoicePollAdapter(
    val context: Context,
    val poll: NewsPoll
) : RecyclerView.Adapter<ChoicePollAdapter.PollChoiceViewHolder>() {

   class PollChoiceViewHolder(val binding: ItemPollChoiceBinding) : RecyclerView.ViewHolder(binding.root){

   }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoicePollAdapter.PollChoiceViewHolder {
        val binding = ItemPollChoiceBinding.inflate( LayoutInflater.from(context), parent, false)
        return PollChoiceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChoicePollAdapter.PollChoiceViewHolder, position: Int) {


        val binding : ItemPollChoiceBinding = holder.binding
        val choice :OptionList = poll.optionList.get(position)

        val choices = poll.optionList
        val ownerIds = poll.optionOwnerIds
        var nbr0: Int = 0
        var nbr1: Int = 0
        var nbr2: Int = 0
        var nbr3: Int = 0
        var nbr4: Int = 0
        var total: Int = 0
        // Counts votes for the first five options here; later options are added to the total
        // below. When any votes exist, choices[0] and choices[1] are read without a size check,
        // so the poll must then have at least two options.
        if (!ownerIds.isEmpty()) {
            if (ownerIds["OPTION-" + choices[0].id] != null) nbr0 =
                ownerIds["OPTION-" + (choices[0] as OptionList).id]!!.size
            if (ownerIds["OPTION-" + choices[1].id] != null) nbr1 =
                ownerIds["OPTION-" + (choices[1] as OptionList).id]!!.size
            if (choices.size > 2 && ownerIds["OPTION-" + choices[2].id] != null) nbr2 =
                ownerIds["OPTION-" + (choices[2] as OptionList).id]!!.size
            if (choices.size > 3 && ownerIds["OPTION-" + choices[3].id] != null)                     nbr3 =
                ownerIds["OPTION-" + (choices[3] as OptionList).id]!!.size
            if (choices.size > 4 && ownerIds["OPTION-" + choices[4].id] != null)                     nbr4 =
                ownerIds["OPTION-" + (choices[4] as OptionList).id]!!.size
        }
        // Sum of votes over all options, e.g. counts 3, 1 and 0 give a total of 4.
        total = nbr0 + nbr1 + nbr2 + nbr3 + nbr4 + choices.drop(5).sumBy { ownerIds["OPTION-" + it.id]?.size ?: 0 }
        // Highest single count, used to pick the highlighted rows. The list always holds at least
        // the five fixed counts, so max() has a value.
        val maxValue = (listOf(nbr0, nbr1, nbr2, nbr3, nbr4) + choices.drop(5).map { ownerIds["OPTION-" + it.id]?.size ?: 0 }).max()!!
        binding.choiceValue.text = choice.name
        // The row label uses the 1-based position as its number.
        binding.choiceRow.text = context.getString(
            R.string.poll_choice_number,
            (position + 1).toString()
        );

        // A row whose option has no map entry, or a poll with no votes at all, takes the zero
        // branch, which avoids dividing by zero.
        if (ownerIds["OPTION-" + (choices[position] as OptionList).id] != null && total > 0) {
            // Integer division truncates: with counts 2 and 1 the total is 3, so the rows show 66%
            // and 33%, and the shown percentages can sum to less than 100.
            binding.pourcentChoice.setText(
              (   ((ownerIds["OPTION-" + (choices[position] as OptionList).id]!!.size * 100)  / total).toString() + "%" ))
            // The progress uses the same truncated percentage as the label.
            binding.choiceProgressBar.setProgress(((ownerIds["OPTION-" + (choices[position] as OptionList).id]!!.size * 100 // progressbar init
                    ) / total))

            // With counts 2, 2 and 1, both two-vote rows equal maxValue and are highlighted.
            if (ownerIds["OPTION-" + (choices[position] as OptionList).id]!!.size==maxValue && maxValue !=0) {
                binding.choiceValue.setTypeface(null, Typeface.BOLD)
                binding.pourcentChoice.setTypeface(null, Typeface.BOLD)
                binding.card.cardElevation=(10f)

                binding.choiceProgressBar.progressDrawable = ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.progress_sondage_30
                )
                binding.choiceProgressBar.alpha= (0.3f)
            } else {
                // Each branch sets typeface, elevation, drawable and alpha because recycled
                // holders keep the previous option's styling.
                binding.choiceValue.setTypeface(null, Typeface.NORMAL)
                binding.pourcentChoice.setTypeface(null, Typeface.NORMAL)
                binding.card.cardElevation=(0f)

                binding.choiceProgressBar.progressDrawable = ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.progress_sondage_20
                )
                binding.choiceProgressBar.alpha = (0.2f)
            }
        } else {
            binding.pourcentChoice.text = "0 %"
            binding.choiceProgressBar.progress=(0)
            binding.choiceValue.setTypeface(null, Typeface.NORMAL)
            binding.pourcentChoice.setTypeface(null, Typeface.NORMAL)
            binding.card.cardElevation=(0f)

            binding.choiceProgressBar.progressDrawable = ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.progress_sondage_20
            )
            binding.choiceProgressBar.alpha= (0.2f)
        }

    }

    override fun getItemCount(): Int {
        return poll.optionList.size
    }
}
