package com.braze.triggers.utils

import com.braze.triggers.actions.a
import com.braze.triggers.actions.g
import java.util.PriorityQueue

/**
 * Priority queue of fallback actions.
 *
 * Actions with a higher priority value come first. When two actions have the same
 * priority, they are ordered by their ids.
 */
class b(fallbackActions: ArrayList<a>) {
  /**
   * Initial capacity 12 is only a sizing hint; the queue grows past it.
   */
  @JvmField
  val a: PriorityQueue<a> = PriorityQueue(12, b)

  init {
    a.addAll(fallbackActions)
  }

  companion object {
    @JvmField
    val b = java.util.Comparator<a> { o1, o2 ->
      a(o1, o2)
    }

    @JvmStatic
    fun a(actionA: a, actionB: a): Int {
      // Every element must be a g; any other a throws ClassCastException here.
      actionA as g
      actionB as g

      val priority1 = actionA.b_4.c
      val priority2 = actionB.b_4.c

      // Higher value sorts first: priorities 5 and 3 return -1, so the 5 is polled first.
      if (priority1 > priority2) {
        return -1
      }
      return if (priority1 < priority2) {
        1
      } else actionA.a.compareTo(actionB.a)
    }
  }
}
