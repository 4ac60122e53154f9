// Stands in for the runtime-environment check library's callback (security.env.check.XpInfoCallback): receives what the Xposed check found.
package security.env.check;

public interface XpInfoCallback {
    void onXpInfo(String info);
}
