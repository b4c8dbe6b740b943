/* Stand-in for the VSG publisher SDK's role report model (the SDK is not available here). */
package app.vsg3.com.vsgsdk.model;

public class VsgAchievementModel {
    private int dataType, level;
    private String openUID, roleId, roleName, serverID, serverName, roleCTime, roleLevelMTime;

    public void setDataType(int dataType) { this.dataType = dataType; }
    public void setOpenUID(String openUID) { this.openUID = openUID; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setLevel(int level) { this.level = level; }
    public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }
    public void setRoleLevelMTime(String roleLevelMTime) { this.roleLevelMTime = roleLevelMTime; }

    @Override
    public String toString() {
        return "dataType=" + dataType + " openUID=" + openUID + " roleId=" + roleId + " roleName=" + roleName
                + " serverID=" + serverID + " serverName=" + serverName + " level=" + level
                + " roleCTime=" + roleCTime + " roleLevelMTime=" + roleLevelMTime;
    }
}
