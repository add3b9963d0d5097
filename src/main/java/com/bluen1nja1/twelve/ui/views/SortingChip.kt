package com.bluen1nja1.twelve.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import search.SearchFilter
import search.SearchQuery

/**
 * Shows a list's sorting rule. A tap reverses the order; a tap on a reversed order sorts by the
 * next of [sortingStrategies], ascending.
 */
class SortingChip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    /** The filters this list can sort by, each with the string resource of its name. */
    var sortingStrategies: List<Pair<SearchFilter, Int>> = emptyList()

    var onSortingRuleSelected: (SearchQuery) -> Unit = {}

    private var rule = SearchQuery()

    init {
        setOnClickListener {
            val index = sortingStrategies.indexOfFirst { it.first == rule.filter }
            onSortingRuleSelected(
                if (!rule.descending) SearchQuery(rule.filter, true)
                else SearchQuery(sortingStrategies[(index + 1) % sortingStrategies.size].first, false),
            )
        }
    }

    fun setSortingRule(rule: SearchQuery) {
        this.rule = rule
        val name = sortingStrategies.firstOrNull { it.first == rule.filter }?.second?.let(context::getString) ?: rule.filter.name
        text = name + if (rule.descending) " ↓" else " ↑"
    }
}
