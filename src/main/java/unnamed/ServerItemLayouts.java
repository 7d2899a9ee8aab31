/*
 * Holds three int constants named for layouts, for other code to reference.
 */
package unnamed;

public abstract class ServerItemLayouts {
   public static final int custom_server = 2131493059;
   public static final int server_confirm_body = 2131493535;
   public static final int server_picker_item = 2131493536;
}
