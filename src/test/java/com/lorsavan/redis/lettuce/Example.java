/*
 * Connects to Redis on localhost port 6379, stores a string, prints it next to an incremented
 * counter, then shuts the factory down.
 */
package com.lorsavan.redis.lettuce;

import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;

public class Example {
    public static void main(String[] args) {
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", 6379);
        // Starts the factory's connections before the client sends any command.
        factory.start();
        RedisClient client = new RedisClientImpl(factory);
        client.set("example:name", "lettuce");
        System.out.println(client.get("example:name") + " " + client.increment("example:count"));
        factory.destroy();
    }
}
