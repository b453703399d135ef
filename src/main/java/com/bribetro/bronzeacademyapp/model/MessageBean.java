/*
 * Holds one message row. AskMessageAdapter reads only the title, content and commit time. The
 * other fields carry ids, a type code and a read flag for whoever handles the message.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 消息列表 home/listMessage 的一条；messageType 1 系统、2 问答、3 鉴定，messageContentId 是相关问题的id。
 */
public class MessageBean {
    /**
     * Id of the message itself, separate from messageContentId.
     */
    private int messageId;
    private String messageTitle;
    private String messageContent;
    private int messageContentId;
    private int messageType;
    /**
     * Held as text, and AskMessageAdapter shows it without formatting.
     */
    private String commitTime;
    /**
     * Read state held as an int, not a boolean; this class gives its values no meaning.
     */
    private int isRead;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageContentId() {
        return messageContentId;
    }

    public void setMessageContentId(int messageContentId) {
        this.messageContentId = messageContentId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
