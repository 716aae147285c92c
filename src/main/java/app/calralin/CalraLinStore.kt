package app.calralin

import tw.com.weltedor.invoice.util.FeatureToggle
import java.util.Comparator

object CalraLinStore {

    private val logsByType: MutableMap<String, MutableList<CalraLin>> = mutableMapOf()
    /**
     * The limit covers all types together, not each list on its own.
     */
    private const val MAX_LOGS = 50

    fun EventType.addLog(calraLin: CalraLin) {
        if (!FeatureToggle.INSTANCE.isEnabled()) {
            return
        }
        // Lists are keyed by title, so types with the same title share one list.
        val key = title
        logsByType.getOrPut(key, ::mutableListOf)
            .apply {
                calraLin.logType = this@addLog
                // Inserted at the front, so each list runs newest first.
                add(0, calraLin)
            }
        trimLogs()
    }

    fun getLogsFor(key: EventType): List<CalraLin> {
        return logsByType[key.title] ?: emptyList()
    }

    fun getAllLogsSorted(): List<CalraLin> {
        return logsByType.values.flatten()
            .sortedWith(LogTimeComparator())
    }

    class LogTimeComparator : Comparator<CalraLin> {
        override fun compare(o1: CalraLin, o2: CalraLin): Int {
            // Arguments are swapped, giving descending createdAt order, compared as strings.
            return compareValues(o2.createdAt, o1.createdAt)
        }
    }

    // Once more than MAX_LOGS are stored, the surplus is removed from every type's list.
    private fun trimLogs() {
        val all = getAllLogsSorted()
        // With 53 stored logs, the last (oldest) 3 of the sorted list are removed. Removal matches by
        // identity, so only those exact entries go.
        if (all.size <= MAX_LOGS) return
        val logsToRemove = all.takeLast(all.size - MAX_LOGS)
        logsByType.values.forEach { list ->
            list.removeAll { log -> logsToRemove.any { it === log } }
        }
    }
}
