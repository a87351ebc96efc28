package unnamed;

public final class ToggleFlagAction implements Listener {
    public final void onFinished() {
        
        LightSettingsForm.showTrajectory =  !LightSettingsForm.showTrajectory;
        
    }
    
}
