package app.core;

/**
 * The quest log that MainCanvas.initScreens creates beside the other shared screens. The task list
 * itself is TaskListScreen (MainCanvas.taskList); nothing reads this one.
 */
public class QuestLog {
}
