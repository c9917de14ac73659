/*
 * Substituto (stand-in) do barramento OpenBus: guarda os servants ofertados por nome e o login de
 * quem faz a chamada corrente, definido por quem faz o papel do cliente remoto.
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bus {
  private static final Map<String, Object> offers = new ConcurrentHashMap<String, Object>();
  private static final ThreadLocal<String> callerLogin = new ThreadLocal<String>();

  public static void offer(String name, Object servant) {
    offers.put(name, servant);
  }

  public static Object find(String name) {
    return offers.get(name);
  }

  /** Autentica o cliente: as chamadas seguintes desta thread são feitas por ele. */
  public static void login(String user) {
    callerLogin.set(user);
  }

  public static String getCallerLogin() {
    return callerLogin.get();
  }
}
