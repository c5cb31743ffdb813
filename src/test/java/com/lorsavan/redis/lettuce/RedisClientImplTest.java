/*
 * Integration tests that run the client against a Redis server at the factory's default address.
 * The factory is static and shared, while a new client is built for each test. Before every test,
 * all keys under the t: prefix are removed so that assertions on keys, TTLs and counters see only
 * that test's data.
 */
package com.lorsavan.redis.lettuce;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.script.DefaultRedisScript;

public class RedisClientImplTest {
    private static final LettuceConnectionFactory factory = new LettuceConnectionFactory();
    private final RedisClient client = new RedisClientImpl(factory);

    @Before
    public void clear() {
        // Starts the shared factory before any command is sent.
        factory.start();
        // Clears leftovers from earlier runs, so keys such as t:s start out absent.
        client.delete(client.keys("t:*"));
    }

    @Test
    public void valuesCountersAndKeys() {
        assertEquals("ab", client.append("t:s", "ab").get("t:s", 0, -1));
        client.set("t:b", "x", 100, TimeUnit.SECONDS);
        assertTrue(client.setex("t:c", "y", 300L));
        // TTLs are read right after writing; t:none was never set, so it reports -2.
        assertEquals(List.of(100L, 300L, -2L), List.of(client.ttl("t:b"), client.ttl("t:c"), client.ttl("t:none")));
        client.increment("t:n");
        assertEquals(-2L, (long) client.increment("t:n", -3));
        assertEquals(-2, (int) client.get("t:n"));
        assertEquals("v", client.set("t:m", "v").get("t:m"));
        // The pattern [nm] matches t:n and t:m but not t:s, t:b or t:c.
        assertEquals(Set.of("t:n", "t:m"), client.keys("t:[nm]"));
        client.delete("t:n");
        client.delete(List.of("t:m"));
        assertFalse(client.hasKey("t:n") || client.hasKey("t:m"));
    }

    @Test
    public void listAndSet() {
        assertNull(client.rpop("t:q"));
        client.lpush("t:q", List.of("a", "b"));
        // Because b was pushed onto the head, a is at the tail.
        assertEquals("a", client.rpop("t:q"));
        assertEquals(List.of("b"), client.getCacheList("t:q"));
        client.setCacheSet("t:set", Set.of("x", "y")).add("z");
        assertEquals(Set.of("x", "y", "z"), client.getCacheSet("t:set"));
    }

    @Test
    public void hashes() {
        client.hashPutAll("t:h", Map.of("a", "1", "b", 2));
        client.hashPut("t:h", "c", "3");
        client.hashPutIfAbsent("t:h", "c", "4");
        assertEquals(Map.of("a", "1", "b", 2, "c", "3"), client.hashGetAll("t:h"));
        client.hashDelete("t:h", "a", "b");
        client.hashIncrement("t:h", "n", 2L);
        assertEquals(2.5, client.hashIncrement("t:h", "n", 0.5), 0);
        assertEquals(Set.of("c", "n"), client.hashKeys("t:h"));
        assertEquals(2.5, client.hashGet("t:h", "n"));
        assertTrue(client.hasHashKey("t:h", "c"));
    }

    @Test
    public void scriptAndLock() {
        // t:s is empty after the clear, and the JSON form of x adds quotes, making three
        // characters, so append returns 3.
        assertEquals(3L, client.execute(new DefaultRedisScript<>("return redis.call('append', KEYS[1], ARGV[1])", Long.class), "t:s", "x"));
        assertTrue(client.lock("t:l", "me", 100));
        assertFalse(client.lock("t:l", "you", 100));
        // A different value does not delete the lock, so its TTL is still 100.
        assertFalse(client.unLock("t:l", "you"));
        assertEquals(100L, (long) client.ttl("t:l"));
        assertTrue(client.unLock("t:l", "me"));
        assertFalse(client.hasKey("t:l"));
    }
}
