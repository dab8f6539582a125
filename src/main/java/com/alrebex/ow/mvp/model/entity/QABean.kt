package com.alrebex.ow.mvp.model.entity

data class QuestionAnswer(
    val question: String,
    val answer: String,
    var collapseStatus: Boolean = false
) {
    fun toggleCollapseStatus(): Boolean {
        collapseStatus = !collapseStatus
        return collapseStatus
    }
}
