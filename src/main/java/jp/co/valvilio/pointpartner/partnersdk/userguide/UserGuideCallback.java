package jp.co.valvilio.pointpartner.partnersdk.userguide;

/**
 * What the guide's pages ask of their host.
 */
public interface UserGuideCallback {
    /**
     * @param action 1 shows the next page, 2 register, 3 login
     */
    void handleGuideAction(int action);
}
