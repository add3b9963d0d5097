/*
 * A button that displays a sorting rule and proposes the next one on a tap. The proposal goes to
 * onSortingRuleSelected. Only setSortingRule makes a rule current and updates the label, so the
 * owner must feed the chosen rule back.
 */
package com.bluen1nja1.twelve.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import search.SortingRule
import search.SortingStrategy

/**
 * Shows a list's sorting rule. A tap reverses the order; a tap on a reversed order sorts by the
 * next of [sortingStrategies], ascending.
 */
class SortingChip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    /** The filters this list can sort by, each with the string resource of its name. */
    var sortingStrategies: List<Pair<SortingStrategy, Int>> = emptyList()

    var onSortingRuleSelected: (SortingRule) -> Unit = {}

    private var rule = SortingRule()

    init {
        setOnClickListener {
            // With strategies [A, B, C]: A ascending gives A descending, A descending gives B
            // ascending, and C descending wraps to A. An unknown strategy has index -1, so its
            // descending rule moves to the first entry.
            val index = sortingStrategies.indexOfFirst { it.first == rule.strategy }
            onSortingRuleSelected(
                if (!rule.descending) SortingRule(rule.strategy, true)
                else SortingRule(sortingStrategies[(index + 1) % sortingStrategies.size].first, false),
            )
        }
    }

    fun setSortingRule(rule: SortingRule) {
        this.rule = rule
        // Falls back to the strategy's enum name when it has no entry, for example before
        // sortingStrategies is set.
        val name = sortingStrategies.firstOrNull { it.first == rule.strategy }?.second?.let(context::getString) ?: rule.strategy.name
        text = name + if (rule.descending) " ↓" else " ↑"
    }
}
