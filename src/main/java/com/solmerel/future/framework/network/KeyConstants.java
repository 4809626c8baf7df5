package com.solmerel.future.framework.network;

/**
 * BaseNetworkManager reads "errorCode", "errorInfo" and "result" as literals. Renaming a key here
 * does not change what it reads.
 */
public interface KeyConstants {
    // Topic related keys
    public interface TopicKeys {
        /**
         * Current level key
         */
        String CURRENT_LEVEL = "currentLevel";
        
        /**
         * Knowledge code key
         */
        String KNOWLEDGE_CODE = "knowledgeCode";
        
        /**
         * Topic map key
         */
        String TOPIC_MAP = "topicMap";
    }

    // Response data related keys
    public interface ResponseKeys {
        /**
         * Error code key
         */
        String ERROR_CODE = "errorCode";
        
        /**
         * Error info key
         */
        String ERROR_INFO = "errorInfo";
        
        /**
         * Result key
         */
        String RESULT = "result";
        
        /**
         * Token key
         */
        String TOKEN = "token";
        
        /**
         * Data key
         */
        String DATA = "data";
    }
}
