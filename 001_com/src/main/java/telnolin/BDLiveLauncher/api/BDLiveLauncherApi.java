package telnolin.BDLiveLauncher.api;

/**
 * The launcher API that a BD-Live launcher code module hands out.
 */
public interface BDLiveLauncherApi {
}
