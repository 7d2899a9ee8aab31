/*
 * Holds integer view identifiers for a server information and settings screen: game server and
 * proxy input fields, branch and commit details, deploy times and messages, server name, URL and
 * IP, plus a progress bar and a message view.
 */
package unnamed;

public abstract class ServerLayoutIds {
    /**
     * Each value must equal the generated view id used in the layouts, or findViewById returns
     * nothing.
     */
    public static final int created_by = 2131296968;
    public static final int data_deploy_time = 2131297022;
    public static final int gameserver_edittext = 2131297451;
    public static final int git_branch = 2131297484;
    public static final int git_commit = 2131297485;
    public static final int message = 2131298051;
    public static final int progressbar = 2131298451;
    public static final int proxy_edittext = 2131298466;
    public static final int server_branch = 2131298778;
    public static final int server_git_hash = 2131298779;
    public static final int server_info_layout = 2131298780;
    public static final int server_ip = 2131298781;
    public static final int server_last_deploy_message = 2131298782;
    public static final int server_last_deploy_time = 2131298783;
    public static final int server_name = 2131298784;
    public static final int server_name_layout = 2131298785;
    public static final int server_url = 2131298786;
}
