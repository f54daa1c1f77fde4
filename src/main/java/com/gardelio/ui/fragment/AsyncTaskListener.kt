package com.gardelio.ui.fragment

/**
 * Called back with the result of a task, such as a retry of the network dialog.
 */
interface AsyncTaskListener {
    /**
     * result carries the outcome as text; each caller gives its values their meaning.
     */
    fun onTaskCompleted(result: String)
}
