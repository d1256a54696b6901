package com.norrofen.hifish.contacts.entity;

/**
 * One chat message (sent or received) of a conversation; table CHAT_ENTITY.
 */
public class ChatEntity {

    public Long id;
    public String conversationId;//conversation id
    public String senderId;//id of the speaker
    public String chatText;//message text; for files and images a "##"-separated description
    public String headPic;//head picture of the speaker (groups)
    public String nickName;//nick name of the speaker (groups)
    public long messageId;//server message id
    public String chatTime;//time in millis as text
    public String msgType;//message type: "0" text, "1" image, "2" voice, "3" file, "4" file-picked image, "9" ship share, "11" template, "-1" refused
    public boolean isCheck;//selected
    public float speakTime;//voice length in seconds; for images the download state
    public String speakPath;//local file path
    public String isSendSuccess;//send state: "0" sending, "1" sent, "2" failed
    public int msgIndex;//local index of a sent message
    public String nextFile;//next-file marker of a chunked download
    public String range;//bytes downloaded so far
    public String filePath;//file path on the server
    public Long fileSize;//file size in bytes

    /**
     * Arguments follow the column order of ChatEntityDao. Most of them are Strings, so two swapped
     * arguments still compile.
     */
    public ChatEntity(Long id, String conversationId, String senderId, String chatText, String headPic, String nickName, long messageId, String chatTime, String msgType, boolean isCheck, float speakTime, String speakPath, String isSendSuccess, int msgIndex, String nextFile, String range, String filePath, Long fileSize) {
        this.id = id;
        this.conversationId = conversationId;
        this.senderId = senderId;
        this.chatText = chatText;
        this.headPic = headPic;
        this.nickName = nickName;
        this.messageId = messageId;
        this.chatTime = chatTime;
        this.msgType = msgType;
        this.isCheck = isCheck;
        this.speakTime = speakTime;
        this.speakPath = speakPath;
        this.isSendSuccess = isSendSuccess;
        this.msgIndex = msgIndex;
        this.nextFile = nextFile;
        this.range = range;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public ChatEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getChatText() {
        return this.chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getChatTime() {
        return this.chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public float getSpeakTime() {
        return this.speakTime;
    }

    public void setSpeakTime(float speakTime) {
        this.speakTime = speakTime;
    }

    public String getSpeakPath() {
        return this.speakPath;
    }

    public void setSpeakPath(String speakPath) {
        this.speakPath = speakPath;
    }

    public String getIsSendSuccess() {
        return this.isSendSuccess;
    }

    public void setIsSendSuccess(String isSendSuccess) {
        this.isSendSuccess = isSendSuccess;
    }

    public int getMsgIndex() {
        return this.msgIndex;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public String getNextFile() {
        return this.nextFile;
    }

    public void setNextFile(String nextFile) {
        this.nextFile = nextFile;
    }

    public String getRange() {
        return this.range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
