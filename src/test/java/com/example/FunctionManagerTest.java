/*
 * Tests a registry that stores functions under their names, in four kinds: no parameter and no
 * result, result only, parameter only, and parameter plus result. Each test registers an anonymous
 * function and then runs it by name through the matching run method. The last test checks the
 * failure rules: an unknown name throws FunctionNotFundException, and a null name runs nothing.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FunctionManagerTest {
    /**
     * getInstance returns one shared manager, so a registration made in one test stays visible to
     * the tests that run after it.
     */
    private final FunctionManager manager = FunctionManager.getInstance();
    /**
     * JUnit builds a new test object for each test method, so this list starts empty every time,
     * even though the manager is shared.
     */
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void runsNoParamNoResultByName() {
        manager.registerNoParamNoResult(new FunctionWithNoParamNoResult("ping") {
            @Override
            public void execute() {
                calls.add("ping");
            }
        });
        manager.runNoParamNoResult("ping");
        assertEquals(1, calls.size());
    }

    @Test
    public void runsNoParamWithResultByName() {
        manager.registerNoParamWithResult(new FunctionWithNoParamWithResult<String>("hello") {
            @Override
            public String execute() {
                return "hello";
            }
        });
        // The class argument sets the type of the returned value, so the call gives back a String
        // without a cast.
        assertEquals("hello", manager.runNoParamWithResult("hello", String.class));
    }

    @Test
    public void runsParamNoResultByName() {
        manager.registerParamNoResult(new FunctionWithParamNoResult<Integer>("keep") {
            @Override
            public void execute(Integer param) {
                calls.add(param);
            }
        });
        manager.runParamNoResult("keep", 7);
        assertEquals(7, calls.get(0));
    }

    @Test
    public void runsParamAndResultByName() {
        manager.registerParamAndResult(new FunctionWithParamAndResult<Integer, Integer>("twice") {
            @Override
            public Integer execute(Integer param) {
                return param * 2;
            }
        });
        // The registered function doubles its parameter, so 21 yields 42; Integer.valueOf makes
        // the expected value an Integer rather than an int.
        assertEquals(Integer.valueOf(42), manager.runParamAndResult("twice", Integer.class, 21));
    }

    @Test
    public void unknownNameThrowsAndNullNameDoesNothing() {
        manager.registerNoParamNoResult(new FunctionWithNoParamNoResult("only-no-param") {
            @Override
            public void execute() {
                calls.add("ran");
            }
        });
        // each kind has its own names
        assertThrows(FunctionNotFundException.class, () -> manager.runNoParamWithResult("only-no-param", Object.class));
        // No test registers under missing, so every run method fails its lookup and throws instead
        // of returning.
        assertThrows(FunctionNotFundException.class, () -> manager.runNoParamNoResult("missing"));
        assertThrows(FunctionNotFundException.class, () -> manager.runParamNoResult("missing", 1));
        assertThrows(FunctionNotFundException.class, () -> manager.runParamAndResult("missing", Object.class, 1));

        // A null name does nothing in the void run methods and returns null in the result methods,
        // without throwing.
        manager.runNoParamNoResult(null);
        manager.runParamNoResult(null, 1);
        assertNull(manager.runNoParamWithResult(null, Object.class));
        assertNull(manager.runParamAndResult(null, Object.class, 1));
        // Zero entries show that neither the failed lookups nor the null-name calls ran the
        // function registered here.
        assertEquals(0, calls.size());
    }
}
