// Weex page "login", run by the Weex engine in its host activity
module.exports = { page: 'login' };
