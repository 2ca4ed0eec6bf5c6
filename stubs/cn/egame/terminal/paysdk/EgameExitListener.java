/* Stand-in for the egame pay SDK's exit listener (see EgamePay). */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void cancel();

    void exit();
}
