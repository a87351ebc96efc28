/*
 * Flips the shared trajectory-drawing flag each time the action succeeds.
 */
package app.core;

public final class TrajectoryToggle
  implements ActionListener
{
  public final void onSuccess()
  {
    ArmySkillForm.showTrajectory = !ArmySkillForm.showTrajectory;
  }
}
